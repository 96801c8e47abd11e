/*
 * Login activity: it inflates the password layout and gives the button a PasswordClickListener
 * holding this activity and the text field, so a correct entry opens MainWindowController.
 */
package com.jalnetro.futurefolio.storefront;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetro.futurefolio.R;

public class PasswordScreen extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		
		EditText passwordBox = (EditText)findViewById(R.id.password_text);
		Button loginButton = (Button)findViewById(R.id.password_button);
		loginButton.setOnClickListener(new PasswordClickListener(this, passwordBox));
	}

}
