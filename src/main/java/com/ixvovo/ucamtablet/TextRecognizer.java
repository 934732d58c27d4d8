/*
 * Extracts a phone number from OCR text and posts it to a handler. recognizeText normalizes the
 * text, then looks for the last eleven-digit run or a fixed-line number that fills the whole text.
 * If neither matches, it falls back to a looser three-three-four digit pattern. The first
 * non-empty match is sent as message 7.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TextRecognizer {
    byte[] data = null;
    int width = 0;
    int height = 0;
    private Handler mHandler = null;
    Handler resultHandler = null;
    private final String TAG = "IdentifyMode";

    public TextRecognizer(Handler mainThreadHandler, Handler ocrHandler, int w, int h)
    {
        mHandler = mainThreadHandler;
        resultHandler = ocrHandler;
        width  = w;
        height  = h;
    
    }
    
    /**
     * Returns false for null or empty text; otherwise it returns true, and posts the text only
     * when a handler was given.
     */
    private boolean sendText(String text)
    {
        boolean isDecoded = false;
        if( text == null || text.length() == 0){            
            return isDecoded;
        }
        text.trim();
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(7, 0, 0, text);
            mHandler.sendMessage(msg);
        }
        isDecoded = true;
        return isDecoded; 
    }
    
    

    public void recognizeText(String mOcrText) {

        // remove the empty or null string
        if( mOcrText == null || mOcrText.trim().length() == 0){
            return;
        }
        mOcrText = mOcrText.trim();

        // drop a trailing non-digit character
        int totalLen = mOcrText.length();
        // The text is non-empty after the trim check, so the last character exists; a lone
        // non-digit such as "x" becomes empty and then matches nothing.
        char lastChar = mOcrText.charAt(totalLen - 1);
        if (lastChar < '0' || lastChar > '9')
            mOcrText = mOcrText.substring(0, totalLen - 1);
        // The letter O is read as zero, and spaces and newlines are dropped so that split digits
        // join up.
        mOcrText = mOcrText.replace("O", "0");
        mOcrText = mOcrText.replace("o", "0");
        mOcrText = mOcrText.replace(" ", "");
        mOcrText = mOcrText.replace("\n", "");


        // 手机号码(1)
        String PHONE_MOBILE_3 = "(\\d{11})";

        // fixed-line numbers, optionally with area code and extension
        String PHONE_MOBILE_5 = "((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))";
        // Only the fixed-line branch is anchored, so it must match the whole cleaned text, while
        // eleven digits may appear anywhere. For "Tel 12345678901." the period is dropped and the
        // space removed, and 12345678901 is found.
        String PHONE_NUMBERS = "(" + PHONE_MOBILE_3 + "|^" + PHONE_MOBILE_5 + "$)";

        String chineseMobile = findLastMatch(mOcrText, PHONE_NUMBERS );
        Log.v(TAG,"text chinese regex: "+chineseMobile);
        boolean finded = sendText(chineseMobile);
        if( finded == false ){
            sendText(findLastMatch(mOcrText, "1?\\s*-?\\s*(\\d{3}|\\(\\s*\\d{3}\\s*\\))\\s*-?\\s*\\d{3}\\s*-?\\s*\\d{4}"));
        }


    }

    /**
     * Each call overwrites data and starts a separate thread.
     */
    public void recognize(byte[] data) {
        this.data = data;
        new Thread(new OcrRecognizeTask(this)).start();
    }
    
    
/**
* Description: match the last string by regExp
* 
* @param in
*            tobe sure matched string
* @param reg
*            regExp
* @return last matched string, or null if can't find match string
*/
    public String findLastMatch(String in, String reg) {
        String match = null;

        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(in);
        // Each find resumes after the previous match, so matches never overlap and the last one is
        // kept.
        while (mat.find())
            match = mat.group(0);

        return match;
    }
}
