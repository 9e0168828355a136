// Stand-in for the Baidu OCR SDK (not served): an OCR failure.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
