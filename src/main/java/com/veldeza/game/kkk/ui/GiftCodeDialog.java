/*
 * Non-cancelable dialog for gift-code and tip prompts. Construction loads the layout and looks up
 * its views by resource name through ResourceUtils. setTipType then fills the title, description,
 * code field, logo and button for one of six prompt kinds, and the setters let callers override
 * the code, the description and the button listener. show sizes the window to half the screen
 * width in landscape and 80% in portrait. The back key and outside touches are always blocked, and
 * the public constructors also turn off cancelation, so those dialogs close only through the close
 * icon or a dismiss call.
 */
package com.veldeza.game.kkk.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.game.common.sdk.helper.ResourceUtils;
import com.veldeza.game.common.sdk.widget.ToastHelper;

/**
 * 弹框
 */
public class GiftCodeDialog extends Dialog {

    /**
     * The window and its WindowManager are cached in initViews so show can resize the window
     * later.
     */
    private Window mWindow;

    private WindowManager mWindowManager;
    private ImageView mCloseButton;
    private TextView mTitleView;
    private ImageView mLogoView;
    private EditText mGiftCodeEdit;
    private TextView mDescView;
    private Button mCopyButton;

    /**
     * Context used for resource lookup, the clipboard service and toasts.
     */
    private Context context;

    public GiftCodeDialog(Context context) {
        this(context, 0);
    }

    public GiftCodeDialog(Context context, int theme) {
        // Both public constructors end here, with the given theme (0 is the default), cancelable
        // false and no cancel listener.
        super(context, theme);
        this.context = context;
        setCancelable(false);
        initViews();
    }

    /**
     * Cancelability here follows the caller's argument instead of being forced off.
     */
    protected GiftCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);//Dialog 外部不可点
        mWindow = this.getWindow();
        mWindowManager = mWindow.getWindowManager();
        mWindow.setBackgroundDrawableResource(ResourceUtils.getResourceId(context, "drawable", "kkk_console_game_dialog_border"));

        // requestWindowFeature has to be called before setContentView, which Android enforces by
        // throwing once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "kkk_console_game_tips_dialog"), null);
        setContentView(view);

        // Views are resolved by id name at runtime, so each name must exist in the inflated
        // layout; the close icon in particular is used without a null check.
        mCloseButton = (ImageView) findViewById(ResourceUtils.getResourceId(context, "id", "iv_close"));
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftCodeDialog.this.dismiss();
            }
        });

        mTitleView = (TextView) findViewById(ResourceUtils.getResourceId(context, "id", "tv_title"));
        mLogoView = (ImageView) findViewById(ResourceUtils.getResourceId(context, "id", "iv_logo"));
        mDescView = (TextView) findViewById(ResourceUtils.getResourceId(context, "id", "tv_desc"));
        mGiftCodeEdit = (EditText) findViewById(ResourceUtils.getResourceId(context, "id", "et_gift_code"));
        mCopyButton = (Button) findViewById(ResourceUtils.getResourceId(context, "id", "btn_copy"));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//控制返回键
        // Consuming back keeps the dialog open; with outside touches also disabled, the close icon
        // is the user's only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // The attributes are changed after super.show so the new width applies to the window now
        // on screen.
        super.show();
        Display d = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // 2 is Configuration.ORIENTATION_LANDSCAPE. On a 1920-pixel-wide landscape display the
        // width becomes 960, and on a 1080-wide portrait display it becomes 864; the height keeps
        // its layout value.
        if (context.getResources().getConfiguration().orientation == 2) {
            lp.width = (int) (d.getWidth() * 0.5);// 横屏
        } else {
            lp.width = (int) (d.getWidth() * 0.8);// 竖屏
        }
        mWindow.setAttributes(lp);
    }

    /**
     * 设置兑换码
     */
    public void setGiftCode(String giftCode) {
        if (mGiftCodeEdit != null) {
            mGiftCodeEdit.setText(giftCode);
        }
    }

    /**
     * 获取兑换码
     */
    public String getGiftCode() {
        // Returns null only when the code field was not found in the layout.
        return mGiftCodeEdit != null ? mGiftCodeEdit.getText().toString() : null;
    }

    /**
     * 设置描述
     */
    public void setDescription(String description) {
        if (mDescView != null) {
            mDescView.setText(description);
        }
    }

    /**
     * 设置兑换码回调
     */
    public void setCopyClickListener(View.OnClickListener listener) {
        // A listener set here is replaced if setTipType later runs with type 2, 3, 5 or 6, and the
        // reverse holds too, so the order of calls decides which listener stays.
        if (mCopyButton != null) {
            mCopyButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置类型
     * 1 兑换礼包 2 恭喜礼包领取成功 3 礼包已领取过 4 礼包兑换办法说明 5 实名验证 6 游戏下载
     */
    public void setTipType(int tipType) {
        String title = "";
        String desc = "";
        // Because default sits before case 0 with no break between them, every value outside 1 to
        // 6, such as -1 or 7, runs the unknown-type branch.
        switch (tipType) {
            default:
            case 0:
                title = " · 未知类型 · ";
                desc = "未知类型";
                mGiftCodeEdit.setText("未知类型");
                mLogoView.setVisibility(View.GONE);
                mCopyButton.setText("未知类型");
                break;
            case 1:
                title = " · 兑换礼包 · ";
                desc = "请先复制礼包码，长按输入键可进行粘贴";
                // Type 1 only relabels the button and leaves the code field and any earlier
                // listener as they are.
                mLogoView.setVisibility(View.GONE);
                mCopyButton.setText("确定");
                break;
            case 2:
                title = " · 恭喜,礼包已领取成功! · ";
                desc = "请复制礼包码到“兑换礼包”中兑换";
                mLogoView.setVisibility(View.GONE);
                // The copy listener reads the field at click time, so a later setGiftCode changes
                // what gets copied.
                mGiftCodeEdit.setText("14294298DFSAJ323292");
                mCopyButton.setText("复制礼包码");
                mCopyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the field as plain text with the label "text", then shows a short
                        // toast centered on screen.
                        clip.setPrimaryClip(ClipData.newPlainText("text", mGiftCodeEdit.getText().toString()));

                        ToastHelper toast = ToastHelper.makeText(context, "礼包已复制成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                break;
            case 3:
                title = " · 抱歉，您已领取过此礼包！ · ";
                desc = "请复制礼包码到“兑换礼包”中兑换";
                // Type 3 fills the field and copy button exactly as type 2 does; only the title
                // differs.
                mGiftCodeEdit.setText("14294298DFSAJ323292");
                mLogoView.setVisibility(View.GONE);
                mCopyButton.setText("复制礼包码");
                mCopyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("text", mGiftCodeEdit.getText().toString()));

                        ToastHelper toast = ToastHelper.makeText(context, "礼包已复制成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                break;
            case 4:
                title = " · 礼包兑换办法说明 · ";
                desc = "礼包激活办法说明礼包激活办法说明礼包激活办法说明礼包激活办法说明礼包激活办法说明礼包激活办法说明礼包激活办法说明。";
                mLogoView.setVisibility(View.GONE);
                // Type 4 hides the logo, code field and button, leaving only the title and the
                // description.
                mGiftCodeEdit.setVisibility(View.GONE);
                mCopyButton.setVisibility(View.GONE);
                break;
            case 5:
                title = " · 提示 · ";
                desc = "您已通过实名验证";
                // Types 5 and 6 hide the code field and show an icon in the logo view; their
                // button listener only shows a toast.
                mGiftCodeEdit.setVisibility(View.GONE);
                mLogoView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "kkk_console_game_tips_dialog_real_name_icon"));
                mCopyButton.setText("确定");
                mCopyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastHelper.makeText(context, "实名认证", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 6:
                title = " · 温馨提示 · ";
                desc = "您将下载该游戏";
                mGiftCodeEdit.setVisibility(View.GONE);
                mLogoView.setImageResource(ResourceUtils.getResourceId(context, "drawable", "kkk_console_game_tips_dialog_download_icon"));
                mCopyButton.setText("确定");
                mCopyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastHelper.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

        // Title and description are written after the switch, so each call overwrites both.
        // Visibility changes are never undone, so a dialog reused for a second type keeps the
        // views hidden by the first.
        mTitleView.setText(title);
        mDescView.setText(desc);
    }
}
