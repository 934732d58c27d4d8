/*
 * Contract for an overlay that takes raw preview frames, answers option queries and can request a
 * capture.
 */
package com.ixvovo.ucamtablet;

/*
 * Receives preview frames for an overlay effect.
 */
public interface PreviewOverlay {
    public void setPreviewData(byte[] data, int length);
    public boolean hasOption(String option);    
    public void requestCapture();  
    public void setVisibility(int visibility);  
}
