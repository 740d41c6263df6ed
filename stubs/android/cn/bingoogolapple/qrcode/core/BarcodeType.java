/*
 * Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not on Maven Central): which codes a
 * scan view reads.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONLY_QR_CODE
}
