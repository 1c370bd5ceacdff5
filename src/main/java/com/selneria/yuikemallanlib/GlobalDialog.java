/*
 * An activity that shows an app-wide message, started by showDialog from the application context
 * with a serialized DialogInfo in the "info" extra. With no button text ids it uses a message-only
 * layout; otherwise it shows a titled dialog whose left, center and right buttons each run an
 * action id. Action 0 closes the dialog and action 1 goes to the home screen and ends the process.
 * Static lastMagic and lastMagicTime, shared by all instances, drop a repeat of the same request
 * within 2.5 seconds.
 */
package com.selneria.yuikemallanlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class GlobalDialog extends Activity implements android.view.View.OnClickListener {
    private Button leftButton = null;
    private Button rightButton = null;
    private Button centerButton = null;
    private TextView messageView = null;
    /**
     * Read from the intent; the button form substitutes a new DialogInfo when the extra is
     * missing, so onClick can read its action fields.
     */
    DialogInfo info = null;
    /**
     * Set once a button is pressed or the message-only form is shown; onKeyDown checks it to
     * decide whether keys pass through.
     */
    private boolean dismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Ignore the same dialog requested again within a short interval
        int magic = getIntent().getIntExtra("magic", 0);
        long curtime = System.currentTimeMillis();
        // A magic of 0 turns the check off. If the same request arrives 1 second after the last
        // one, the new instance finishes at once; 3 seconds after, both show.
        if (magic != 0) {
            if (magic == lastMagic) {
                if (curtime - lastMagicTime < 2500L) {
                    finish();
                    return;
                }
            }
            lastMagic = magic;
            lastMagicTime = curtime;
        }
        
        info = (DialogInfo) getIntent().getSerializableExtra("info");
        // The message-only form needs info to exist and all three text ids to be ≤ 0; a missing
        // info falls through to the button form.
        if (info != null && info.leftTextId <= 0 && info.rightTextId <= 0 && info.centerTextId <= 0) {
            setContentView(R.layout.globaldialog_toast);
            messageView = (TextView) GlobalDialog.this.findViewById(R.id.idGlobalDialogToast_messageView);
            messageView.setText(info.message);
            dismissed = true;
        }
        else {
            setContentView(R.layout.globaldialog);
            leftButton = (Button) findViewById(R.id.idGlobalDialog_leftButton);
            rightButton = (Button) findViewById(R.id.idGlobalDialog_rightButton);
            centerButton = (Button) findViewById(R.id.idGlobalDialog_centerButton);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
            
            if (info != null) {
                ((TextView) findViewById(R.id.idGlobalDialog_titleView)).setText(info.title);
                ((TextView) findViewById(R.id.idGlobalDialog_messageView)).setText(info.message);

                // Hidden left and center buttons use INVISIBLE and keep their space, while a
                // hidden right button uses GONE and collapses.
                if (info.leftTextId > 0) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(info.leftTextId);
                }
                else {
                    leftButton.setVisibility(View.INVISIBLE);
                }

                if (info.rightTextId > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(info.rightTextId);
                }
                else {
                    rightButton.setVisibility(View.GONE);
                }

                if (info.centerTextId > 0) {
                    centerButton.setVisibility(View.VISIBLE);
                    centerButton.setText(info.centerTextId);
                }
                else {
                    centerButton.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // Keeps info non-null so onClick can read action fields when the intent carried no
                // info extra.
                info = new DialogInfo(null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!dismissed) {

        }
    }

    @Override
    public void onClick(View v) {
        dismissed = true;
        // These are separate ifs, but v can equal only one button, so at most one action runs per
        // click.
        if (v == leftButton) {
            performAction(info.leftAction);
        }
        if (v == centerButton) {
            performAction(info.centerAction);
        }
        if (v == rightButton) {
            performAction(info.rightAction);
        }
    }

    /**
     * Action 1 starts the home screen and then ends the whole process with System.exit(0), so
     * nothing after it runs. Unknown ids only show a toast and leave the dialog open, although
     * keys now pass through.
     */
    private void performAction(int actionid) {
        dismissed = true;
        switch (actionid) {
            case 0: {
                finish();
                break;
            }
            case 1: {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP ); 
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent); 
                System.exit(0);
                break;
            }
            default: {
                Toast.makeText(this, "Action Invalid " + actionid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are consumed until the dialog is dismissed; the message-only form, which has no
        // button, is dismissed at once, so Back closes it.
        if (dismissed) return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Static, so the repeat check spans every GlobalDialog instance, the subclass included, for
     * the life of the process.
     */
    private static int lastMagic = 0;
    private static long lastMagicTime = 0;

    /**
     * NEW_TASK is needed because the activity is started from the application context, not from an
     * activity. The magic is msgResId + action, so different pairs with the same sum, such as (id,
     * 1) and (id+1, 0), count as one request.
     */
    public static void showDialog(int msgResId, int action) {
        Context context = AppContext.app;
        Intent intent = new Intent(context, GlobalDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                "info",  new DialogInfo(
                        context.getString(R.string.str_tips),
                        context.getString(msgResId),
                        action,
                        0)
        );
        intent.putExtra("magic", msgResId+action);
        context.startActivity(intent);
    }
}
