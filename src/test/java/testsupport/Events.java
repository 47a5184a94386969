package testsupport;

import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.common_mg.inters.KySdkCallBack;

import java.util.ArrayList;

/** What the SDK told the game, in order ("init", "success", or "code msg"); the logged-in user is kept. */
public class Events extends ArrayList<String> implements KyInitCallBack, KyLoginCallBack, KyPayCallback, KySdkCallBack {
    public KyUserInfo user;

    @Override
    public void onInitSuccess() {
        add("init");
    }

    @Override
    public void onInitFailure(int code, String msg) {
        add(code + " " + msg);
    }

    @Override
    public void onLoginSuccess(KyUserInfo info) {
        user = info;
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        add(code + " " + msg);
    }

    @Override
    public void onLogout() {
        add("logout");
    }

    @Override
    public void exitGame() {
        add("exit");
    }

    @Override
    public void onPaySuccess() {
        add("success");
    }

    @Override
    public void onPayFailure(String code, String msg) {
        add(code + " " + msg);
    }

    @Override
    public void onCallBack(int code, String msg) {
        add(code + " " + msg);
    }
}
