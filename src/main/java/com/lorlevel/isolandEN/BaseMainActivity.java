/*
 * Bridges in-app purchase events between Android and Unity. RequstProduct and BuyProduct post to
 * the UI thread, which calls the OnRequstProduct and OnBuyProduct hooks that subclasses override.
 * Subclasses report results through BuyComplete, BuyCancle, BuyFail and RecieveProductInfo. Each
 * of these logs and forwards a message to the GameObject named in UNITY_GO_NAME.
 */
package com.lorlevel.isolandEN;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

public class BaseMainActivity  extends UnityPlayerActivity
{
	public final static String LOG_TAG="IsolandLog";
	//此处为Unity在Hierachy中用作接受消息的唯一GameObject名字
	public static  String UNITY_GO_NAME = "IAP";
	public static  String SPLIT_SYMBOL = "#ego#";
	
	
	/**
	 * Created in onCreate on the main thread, so posted work runs there; every post below needs
	 * onCreate to have run first.
	 */
	protected Handler uiHandler=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		uiHandler=new Handler();
	}
	
	/**
	 * Logs at once on the calling thread; only the toast is posted, since toasts must be shown
	 * from the UI thread.
	 */
	public void PrintLog(final String log, final Boolean toast)
	{
		uiHandler.post(new Runnable()
			{
				public void run()
				{
					if (toast)
					{
						Toast.makeText(BaseMainActivity.this, log, Toast.LENGTH_LONG).show();
					}
				}
			});
		Log.d(BaseMainActivity.LOG_TAG, log);
	}
	
	public boolean IsIAPSupported()
	{
		return false;
	}
	
	
	/**
	 * Final, so subclasses change behaviour through OnRequstProduct; the hook runs later on the UI
	 * thread, after this returns.
	 */
	public final void RequstProduct(final String product)
	{
		uiHandler.post(new Runnable() {
				public void run()
				{
					OnRequstProduct(product);
				}
			});
	}
	
	public final void BuyProduct(final String product)
	{
		uiHandler.post(new Runnable() {
				public void run()
				{
					OnBuyProduct(product);
				}
			});
	}
	
	protected void OnRequstProduct(final String product){}

	protected void OnBuyProduct(final String product){
		
	}

	
	
	protected void BuyComplete(String product){
        PrintLog("购买成功：" + product);
		SendUnityMessage("ProductBuyComplete", product);
	}
	
	
	
	protected void BuyCancle(String product){
		PrintLog("购买取消：" + product);
		SendUnityMessage("ProductBuyCancled", product);
	}
	
	
	
	protected void BuyFail(String product, String reason){
		
        PrintLog("购买失败：" + product + "原因：" + reason);
		
		
        // Unity receives product and reason as one tab-split string.
        SendUnityMessage("ProductBuyFailed", product + "\t" + reason);
	}

	
	/**
	 * Field order differs from parameter order: id "a", title "T", desc "D", price "1",
	 * formatPrice "$1" give "T\tD\t1\ta\t$1".
	 */
	protected void RecieveProductInfo(String id, String title, String desc, String price, String formatPrice){
		String infos = "";
		ArrayList<String> messges = new ArrayList<String>();
		messges.add(title);
		messges.add( desc);
		messges.add(price);
		messges.add(id);
		messges.add(formatPrice);
		// fields are tab-separated, the last one without a trailing tab
		for (int i = 0; i < messges.size(); i++) {
			String info = messges.get(i);
			if (i == messges.size() - 1) {
				infos = infos + info;
			} else {
				infos = infos + info + "\t";
			}
		}

        PrintLog("当前产品信息：" + infos);

        SendUnityMessage("RecieveProductInfo", infos);
	}
	
	
	public void PrintLog(String log)
	{
		PrintLog(log, false);
	}
	


	
	public void SendUnityMessage(String methodName, String info) {
		UnityPlayer.UnitySendMessage(UNITY_GO_NAME, methodName, info);
	}
}
