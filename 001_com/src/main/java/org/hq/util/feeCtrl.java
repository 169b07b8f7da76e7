package org.hq.util;

/**
 * Holder of seven public int fields, each 0 until set.
 */
public class feeCtrl {
    public int isCanPop;
    public int isPayClarity;
    public int isBtnDisplay;
    public int isHandleClick;
    public int isCloseButtonPos;
    public int isCloseButtonClarity;
    public int isFigureAni;
}
