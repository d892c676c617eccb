/*
 * A tab button built from an inflated layout with an icon, a label, and a badge text view placed
 * over the icon. The constructors that take an AttributeSet inflate first and then apply the XML
 * attributes, because initXml writes into the views' layout params. The one-argument constructor
 * skips attributes, so it keeps the sizes from the inflated layout. At runtime, setters change the
 * label, load the icon from a URL, and resize the icon.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landerex.moodiary.R;
import com.landerex.moodiary.util.ImageLoader;

public class MainTabBtn extends CustomerFrameLayout {

    private Context context;
    ImageView mainTabImg;
    TextView mainTabTxt;
    TextView mainTabImgRight;

    /**
     * Field initializers run after the superclass constructor but before the constructor bodies,
     * so these defaults are ready when initXml reads them.
     */
    private float defImgWidth = getResources().getDimension(R.dimen.x25);
    private float defImgHeight = getResources().getDimension(R.dimen.x25);

    private float defImgWidthRight = getResources().getDimension(R.dimen.x35);
    private float defImgHeightRight = getResources().getDimension(R.dimen.x35);
    private float defTxtSize = getResources().getDimension(R.dimen.y25);
    private float defTxtSizeRight = getResources().getDimension(R.dimen.y16);

    public MainTabBtn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainTabBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    public MainTabBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        initXml(attrs);
    }


    private void init() {
        // Because attachToRoot is true, the returned view is this button, and the lookups search
        // its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_main_tab, this, true);
        mainTabImg = view.findViewById(R.id.main_tab_img);
        mainTabTxt = view.findViewById(R.id.main_tab_txt);
        mainTabImgRight = view.findViewById(R.id.main_tab_img_right);
    }


    /**
     * Most attributes are applied only when present. The icon width and height and the badge
     * width, offset and height always get a value, so the badge position is worked out from final
     * sizes.
     */
    private void initXml(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Main_Tab_Btn);
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img)) {
            mainTabImg.setImageResource(typedArray.getResourceId(R.styleable.Main_Tab_Btn_mtb_img, 0));
        }
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt)) {
            mainTabTxt.setText(typedArray.getText(R.styleable.Main_Tab_Btn_mtb_txt));

        }
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt_size)) {
            typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_txt_size, defTxtSize);
            // getDimension returns pixels, so the unit is set to PX to avoid scaling the size a
            // second time.
            mainTabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_txt_size, defTxtSize));
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt_color)) {
            mainTabTxt.setTextColor(typedArray.getColorStateList(R.styleable.Main_Tab_Btn_mtb_txt_color));
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_width)) {
            mainTabImg.getLayoutParams().width = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_img_width, defImgWidth);
        } else {
            mainTabImg.getLayoutParams().width = ((int) defImgWidth);
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_height)) {
            mainTabImg.getLayoutParams().height = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_img_height, defImgHeight);
        } else {
            mainTabImg.getLayoutParams().height = ((int) defImgHeight);
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_width_right)) {
            mainTabImgRight.getLayoutParams().width = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_img_width_right, defImgWidthRight);
        } else {
            mainTabImgRight.getLayoutParams().width = ((int) defImgWidthRight);
        }

        // The offset becomes a left margin on new RelativeLayout params copied from the current
        // ones, so the badge width set just above is kept.
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_right_start)) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            param.setMargins((int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_img_right_start, mainTabImg.getLayoutParams().width), 0, 0, 0);
            mainTabImgRight.setLayoutParams(param);
        } else {
            // With no explicit offset, the badge starts half its width before the icon's right
            // edge. For example, a 25px icon and a 35px badge give 25 - 35/2 = 25 - 17 = 8px,
            // because integer division rounds down.
            int s = mainTabImg.getLayoutParams().width - mainTabImgRight.getLayoutParams().width / 2;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            param.setMargins(s, 0, 0, 0);
            mainTabImgRight.setLayoutParams(param);
        }


        // This runs after the params were replaced above, so the height lands on the new params
        // object.
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_right_height)) {
            mainTabImgRight.getLayoutParams().height = (int) typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_img_right_height, defImgHeightRight);
        } else {
            mainTabImgRight.getLayoutParams().height = ((int) defImgHeightRight);
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_right_src)) {
            mainTabImgRight.setBackgroundResource(typedArray.getResourceId(R.styleable.Main_Tab_Btn_mtb_img_right_src, 0));
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt_right)) {
            mainTabImgRight.setText(typedArray.getText(R.styleable.Main_Tab_Btn_mtb_txt_right));
        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt_size_right)) {
            typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_txt_size_right, defTxtSize);
            mainTabImgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.Main_Tab_Btn_mtb_txt_size_right, defTxtSizeRight));

        }

        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_txt_color_right)) {
            mainTabImgRight.setTextColor(typedArray.getColor(R.styleable.Main_Tab_Btn_mtb_txt_color_right, Color.parseColor("#000000")));
        }

        // Visibility changes only when this attribute is set. Otherwise the badge keeps the
        // visibility given by the inflated layout.
        if (typedArray.hasValue(R.styleable.Main_Tab_Btn_mtb_img_right_visible)) {
            if (typedArray.getBoolean(R.styleable.Main_Tab_Btn_mtb_img_right_visible, false)) {
                mainTabImgRight.setVisibility(View.VISIBLE);
            } else {
                mainTabImgRight.setVisibility(View.GONE);
            }
        }

        // The TypedArray is recycled after the last read, so no attribute read may be added after
        // this call.
        typedArray.recycle();


    }

    /**
     * Null becomes an empty string, so a null input clears the label.
     */
    public void setTabText(String text) {
        if (text == null) {
            mainTabTxt.setText("");
        } else {
            mainTabTxt.setText(text);
        }

    }

    public void setTabImg(String url) {
        ImageLoader.load(url, mainTabImg);
    }

    /**
     * Like the layout-param writes in initXml, this does not request a layout itself. The float is
     * truncated toward zero.
     */
    public void setImgWidth(float width) {
        mainTabImg.getLayoutParams().width = ((int) width);
    }

    public void setImgHeight(float height) {
        mainTabImg.getLayoutParams().height = ((int) height);
    }
}
