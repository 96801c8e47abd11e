/*
 * Handles the password button: it reads the field's current text at click time and, only when that
 * text equals a fixed literal, starts MainWindowController from the screen's application context;
 * any other input does nothing.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class PasswordClickListener implements View.OnClickListener
{

    final PasswordScreen screen;
    final EditText passwordField;

    PasswordClickListener(PasswordScreen screen, EditText passwordField)
    {
        this.screen = screen;
        this.passwordField = passwordField;
    }
    
    @Override
    public void onClick(View buttonView)
    {
        String password = passwordField.getText().toString();
        if ("YOUR_PASSWORD".equals(password))
        {
            Intent intent = new Intent(screen.getApplicationContext(), MainWindowController.class);
            screen.startActivity(intent);
        }
    }
}
