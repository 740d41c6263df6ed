/*
 * Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not on Maven Central): the ZXing scan
 * view; scanning and the run input ("scan.text") are in core.QRCodeView.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class ZXingView extends QRCodeView {
    private BarcodeType barcodeType;
    private Map<DecodeHintType, Object> hintMap;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType;
        this.hintMap = hintMap;
    }
}
