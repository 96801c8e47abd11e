package com.jalnetro.futurefolio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetro.futurefolio.R;

/**
 * Class for showing message "toasts" throughout the application.
 */
public class MessageToast extends Toast {

  /**
   * Constructor.
   * @param context The Activity context
   */
  public MessageToast(final Context context) {
    super(context);
  }

  /**
   * Constructor for simple Toast.
   * @param context The Application context
   * @param message The message to display
   * @param duration LENGTH_SHORT = 0
   *  LENGTH_LONG = 1
   * @return MessageToast with center-aligned text
   */
  public static MessageToast buildToast(final Context context,
      final CharSequence message, final int duration) {
    // Both short overloads center the text.
    return buildToast(context,  message,  duration, true);
  }

  /**
   * Constructor for Toast with string Resource message.
   * @param context The Application context
   * @param msgId The message Resource ID to display
   * @param duration LENGTH_SHORT = 0
   * LENGTH_LONG = 1
   * @return MessageToast with center-aligned text
   */
  public static MessageToast buildToast(final Context context,
      final int msgId, final int duration) {
    // getText keeps any styling present in the string resource.
    return buildToast(context,  context.getResources().getText(msgId),  duration, true);
  }

  /**
   * Constructor.
   * @param context The Application context
   * @param message The message to display
   * @param duration LENGTH_SHORT = 0
   * LENGTH_LONG = 1
   * @param centerAlign If true, text will be centered within the Toast
   * @return MessageToast with optional center-aligned text
   */
  public static MessageToast buildToast(final Context context,
      final CharSequence message, final int duration, final boolean centerAlign) {
    final MessageToast t = new MessageToast(context);

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    // The toast layout must contain a TextView with id message. With a null root, the layout
    // parameters of the layout's root are not applied.
    View toastLayout = inflater.inflate(R.layout.toast,  null);
    t.setView(toastLayout);

    TextView tv = (TextView) toastLayout.findViewById(R.id.message);
    tv.setText(message);

    // Without centerAlign, the gravity set in the layout applies.
    if (centerAlign) {
      tv.setGravity(Gravity.CENTER);
    }

    t.setDuration(duration);

    // The toast is only built here, so callers must call show() themselves.
    return t;
  }
}
