package org.hq.util;

/**
 * The carrier kinds getTelType returns; TelUnknown is the default.
 */
public enum TelType {
    TelUnknown,
    TelChinaMobile,
    TelChinaUnicom,
    TelChinaTelecom
}
