/*
 * Shows one button whose look mirrors a flag persisted through AppConfig. Each tap flips the
 * stored flag and restyles the button. When the flag goes from true to false, the tap also asks
 * the system to stop the service matching a fixed action within this package.
 */
package com.dalrafen.plus.textscroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
	AppConfig config;
	Button btnAction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);
		
		//保存按钮状态
		this.config = new AppConfig(this);
		btnAction = findViewById(R.id.reg_btn);
		boolean nowAction = config.getAction();
		// showBtn receives the negation of the stored flag, so a stored true shows the close style
		// and text.
		showBtn(!nowAction);
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean nowAction = config.getAction();
				config.setAction(!nowAction);
				// The old value equals the negation of the value just saved, which matches the
				// call made in onCreate.
				showBtn(nowAction);
				if(nowAction){
					Intent service = new Intent();
					service.setAction("com.android.textscroll.service.MY_SERVICE").setPackage(getPackageName());
					stopService(service);
				}
			}
		});
	}
	private void showBtn(boolean nowAction){
		if(nowAction){
			btnAction.setBackgroundResource(R.drawable.btn_style_one);
			btnAction.setText(getResources().getText(R.string.open_btn));
		}else{
			btnAction.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
			btnAction.setText(getResources().getText(R.string.close_btn));
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
}
