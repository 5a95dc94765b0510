/*
 * Validates the profile dialog's four inputs and, when all pass, dismisses the dialog and sends an
 * account-update request through the activity's refresh action. Checks run in a fixed order, and
 * each failure shows a toast and stops: missing username or password, then the username rules,
 * then password length, then the confirmation match.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;

import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.dialog.InputDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ProfileCompleteListener
  implements View.OnClickListener
{
  final UserPageActivity activity;
  final InputDialogBuilder dialog;

  ProfileCompleteListener(UserPageActivity activity, InputDialogBuilder dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    String username = dialog.getInput(1);
    String nickname = dialog.getInput(2);
    String passwd= dialog.getInput(3);
    String passwd_confirm = dialog.getInput(4);
    if (username == null || passwd == null) {
      Utils.showToast(activity, "请输入用户名、密码！", false);
    }
    else {
        // The username rules apply only when userInfo's language is set and is not "0"; otherwise
        // any non-null username passes.
        if ((activity.userInfo.getLanguage() != null) && (!activity.userInfo.getLanguage().equals("0"))) {
          if (username.length() < 6 || username.length() > 32) {
            Utils.showToast(activity, "用户名长度为6~32位数字或字母！", false);
            return;
          }

          // The username must start with a letter, followed only by letters, digits, _, . or @,
          // e.g. reader_01 passes and 1reader fails.
          if (!username.matches("[a-zA-Z][a-zA-Z0-9_.@]*")) {
            Utils.showToast(activity, "用户名不符合规范", false);
            return;
          }
        }

        // Bounds are inclusive: 6 or 32 characters pass, 5 or 33 fail.
        if (passwd.length() < 6 || passwd.length() > 32) {
          Utils.showToast(activity, "密码长度为6~32位数字或字母！", false);
          return;
        }

        if (!passwd.equals(passwd_confirm)) {
          Utils.showToast(activity, "两次输入的密码不匹配！", false);
        }
        else {
            dialog.dismiss();
            try {
                // Percent-encoding keeps characters such as & or spaces from breaking the query
                // string.
                username = URLEncoder.encode(username, "UTF-8");
                passwd = URLEncoder.encode(passwd, "UTF-8");
                nickname = URLEncoder.encode(nickname, "UTF-8");
                String url = "http://books.example/product/service/user/v1.2/userdetail_alter.jsp?eid=" + activity.userEditor.getAlbum() + 
                "&username=" + username + 
                "&passwd=" + passwd + 
                "&nickname=" + 
                nickname;
                // the password is masked in the log
                Log.i(UserPageActivity.TAG, "popupCompleteProfile----onClick url=" + url.replace("&passwd=" + passwd, "&passwd=***"));
                activity.handleAction("refresh", url, 0);
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
        }
    }
  }
}
