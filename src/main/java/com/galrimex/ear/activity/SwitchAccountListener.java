/*
 * Validates the login dialog's username and password and, if both pass, dismisses the dialog and
 * sends a login request through the activity's refresh action. Unlike the profile form, there is
 * no username format check and no password confirmation.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;

import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.dialog.InputDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SwitchAccountListener
  implements View.OnClickListener
{
  final UserPageActivity activity;
  final InputDialogBuilder dialog;

  SwitchAccountListener(UserPageActivity activity, InputDialogBuilder dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    String username = dialog.getInput(1);
    String passwd = dialog.getInput(2);
    if ((username == null) || (passwd == null)) {
      Utils.showToast(activity, "请输入用户名、密码！", false);
    }
    else {
        // Both lengths must be between 6 and 32 inclusive; a 5-character username, for example,
        // stops here with a toast.
        if (username.length() < 6 || username.length() > 32) {
          Utils.showToast(activity, "用户名长度为6~32位数字或字母！", false);
          return;
        }

        if ((passwd.length() < 6) || (passwd.length() > 32)) {
          Utils.showToast(activity, "密码长度为6~32位数字或字母！", false);
        }
        else
        {
            dialog.dismiss();
            try {
                // Encoding happens after validation, so the limits count the raw characters, not
                // the encoded ones.
                username = URLEncoder.encode(username, "UTF-8");
                passwd = URLEncoder.encode(passwd, "UTF-8");
                String page = "http://books.example/product/service/user/v1.2/user_login.jsp?username=" + 
                username + 
                "&passwd=" + 
                passwd;
                // the password is masked in the log
                Log.i(UserPageActivity.TAG, "popupSwitchAccount----onClick url=" + page.replace("&passwd=" + passwd, "&passwd=***"));
                activity.handleAction("refresh", page, 0);
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
        }
    }
  }
}
