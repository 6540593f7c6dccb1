/*
 * Keeps a list of retry listeners, each fired once and then dropped, and builds the exit-or-retry
 * dialog. dispatch walks a CopyOnWriteArrayList, so removing each listener inside the loop is
 * allowed. The loop works on the snapshot taken when it began, so a listener registered during
 * dispatch waits for the next call. The nested builder collects texts, flags and one retry
 * listener, then inflates a layout found by resource name. Its retry button calls that listener
 * directly and does not go through the registry.
 */
package com.cyvatix.mergeSdk.merge.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.SDKTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
	private List<CallbackRegistry.RetryListener> listeners = new CopyOnWriteArrayList<>();
	
	/**
	 * Each listener fires and is then removed. Example: A registered twice means both snapshot
	 * entries fire A.onRetry, each removal drops one copy, and the list ends empty.
	 */
	public void dispatch() {
   		for(CallbackRegistry.RetryListener listener:listeners) {
   			listener.onRetry();
   			this.unregister(listener);
   		}
    }
	
	public void register(CallbackRegistry.RetryListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removing a listener that is not in the list leaves it unchanged.
	 */
	public void unregister(CallbackRegistry.RetryListener listener) {
		if(!listeners.isEmpty()) {
			listeners.remove(listener);
		}
	}
	
	public static class ExitDialogBuilder {
		
		 
		private Context context;
		/**
		 * No setter for showTip appears in this builder, so build always takes the setText branch.
		 */
		private boolean showTip=true;// Default is show
		private String tipText;
		private String retryText;
		private String exitText;
		private boolean cancelable=false;//Default is uncancelable
		private boolean canceledOnTouchOutside=false;//Default not cancelable
		private RetryListener retryListener;
		
		public ExitDialogBuilder(Context context) {
			this.context=context;
		}
		
		public ExitDialogBuilder setRetryListener(RetryListener retryListener) {
			this.retryListener=retryListener;
			return this;
		}
		
		public ExitDialogBuilder setTipText(String tipText) {
			this.tipText=tipText;
			return this;
		}
		
		public ExitDialogBuilder setRetryText(String retryText) {
			this.retryText=retryText;
			return this;
		}
		
		public ExitDialogBuilder setExitText(String exitText) {
			this.exitText=exitText;
			return this;
		}
		
		public ExitDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable=cancelable;
			return this;
		}
		
		public ExitDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside=canceledOnTouchOutside;
			return this;
		}
		
		@SuppressLint("InflateParams")
		public Dialog build() {
			LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(SDKTools.getResourceId((Activity)context,"com_6kwan_dialog_exit","layout"), null);
            final Dialog dialog = new Dialog(context,SDKTools.getResourceId((Activity)context,"MyDialogStyle","style"));
            TextView tipTextView = (TextView) layout.findViewById(SDKTools.getResourceId((Activity)context,"tipTextView","id"));//提示内容
            Button exitBtn = (Button) layout.findViewById(SDKTools.getResourceId((Activity)context,"exit","id"));//退出按钮
            Button retryBtn = (Button) layout.findViewById(SDKTools.getResourceId((Activity)context,"retry","id"));//重试按钮
            
            if(showTip) {
            	tipTextView.setText(tipText);
            }else {
            	tipTextView.setVisibility(View.GONE);
            }
            
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            exitBtn.setText(exitText);
            retryBtn.setText(retryText);
            exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Closes the dialog, then ends the whole process with exit status 0.
					System.exit(0);
				}
			});
            
            retryBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry button does not close the dialog; the listener has to dismiss it
					// if that is wanted.
					retryListener.onRetry();
				}
			});
            return dialog;
		}
		
	}
	
	public static interface RetryListener {
		public void onRetry();
	}
}
