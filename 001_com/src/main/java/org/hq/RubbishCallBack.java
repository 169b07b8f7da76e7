/*
 * Callback with one method, runSth, that returns an int.
 */
package org.hq;

public interface RubbishCallBack {
    int runSth();
}
