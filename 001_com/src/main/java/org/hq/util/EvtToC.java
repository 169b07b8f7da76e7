package org.hq.util;

/** Events that the Java side sends to the game. */
public enum EvtToC {
    /**
     * val is the number the game receives, not the ordinal.
     */
    EVT_MORE_GAME(1),
    EVT_SOUND_ON(2),
    EVT_SOUND_OFF(3),
    EVT_CLOSE(4),
    EVT_CLOSE_EXIT(5);

    private final int val;

    EvtToC(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
