/*
 * Declares eight no-argument callbacks, one per main-menu entry; implementers supply the action
 * for each.
 */
package com.ixvovo.ucamtablet;

public interface MainMenuCallback {
	public void onClickToRateMe();
    public void onClickAboutUs();
    public void onClickFeedback();
    public void onClickResourceDownload();
	public void onClickAppUpdate();
	public void onClickToPurchasePro();
	public void onClickHotApp();
	public void onClickmagnifier();
}
