package com.selnotix.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selnotix.driver.data.MyStatusData;
import com.selnotix.driver.utils.FontHelper;
import com.selnotix.driver.utils.SessionSave;

import java.util.Locale;

/**
 * Base screen: sets the layout given by setLayout(), then calls Initialize(), and holds the
 * dialogs and checks shared by every screen.
 */
public abstract class MainActivity extends Activity {

    /**
     * Saved totals of the meter and waiting clocks, kept across the timer services' restarts.
     */
    public static MyStatusData mMyStatus = new MyStatusData();
    /**
     * Set by alert_view to the last dialog shown; an earlier one is no longer referenced here.
     */
    public Dialog mDialog;
    private Dialog mLoadingDialog;

    public abstract int setLayout();

    public abstract void Initialize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The loader is set up once for the whole app, so ImageDownloader works in any screen.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            }
        } catch (Exception e) {
            // A loader failure is only logged, and the screen still opens.
            e.printStackTrace();
        }
        // setLayout runs first, so subclasses set the locale there before inflation; Initialize
        // then finds its views.
        setContentView(setLayout());
        Initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loading dialog belongs to the screen that showed it, so coming back shows none.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Applies the saved "Lang" to the resources, so the layout inflated next loads in it.
     */
    public void setLocale() {
        String lang = SessionSave.getSession("Lang", MainActivity.this);
        // An empty "Lang" leaves the resources' locale as it is.
        if (lang.length() == 0) {
            return;
        }
        Locale locale = new Locale(lang);
        // The default locale changes for the whole process, not just this screen.
        Locale.setDefault(locale);
        // A copy is changed, so the resources' own configuration object is not edited in place.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Shows a message dialog; the second button shows only when its text is not empty.
     */
    public void alert_view(Context mContext, String title, String message, String success_txt, String failure_txt) {
        try {
            View view = View.inflate(mContext, R.layout.netcon_lay, null);
            mDialog = new Dialog(mContext, R.style.dialogwinddow);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            FontHelper.applyFont(mContext, mDialog.findViewById(R.id.alert_id), "DroidSans.ttf");
            // A final local is kept so the click listener closes this dialog even if mDialog is
            // later replaced.
            final Dialog dialog = mDialog;
            TextView title_text = (TextView) dialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) dialog.findViewById(R.id.message_text);
            Button button_success = (Button) dialog.findViewById(R.id.button_success);
            Button button_failure = (Button) dialog.findViewById(R.id.button_failure);
            title_text.setText(title);
            message_text.setText(message);
            button_success.setText(success_txt);
            button_failure.setText(failure_txt);
            button_failure.setVisibility(failure_txt.length() == 0 ? View.GONE : View.VISIBLE);
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            button_success.setOnClickListener(close);
            button_failure.setOnClickListener(close);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog shows.
            e.printStackTrace();
        }
    }

    public void showLoading(Context mContext) {
        try {
            // A new call replaces the field, so onPause dismisses only the latest loading dialog.
            mLoadingDialog = new Dialog(mContext, R.style.dialogwinddow);
            mLoadingDialog.setContentView(new ProgressBar(mContext));
            // Back does not close it; onPause dismisses it.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
