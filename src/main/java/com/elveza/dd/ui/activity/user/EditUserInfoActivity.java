/*
 * Lets the signed-in user edit avatar, name, signature, sex, birthday and region, starting from
 * the profile stored in LoginPref. onCreate finds and styles the views, fills them from LoginPref,
 * then asks UserAccountPresenter to reload; results come back through userInfoCallback, which
 * stores them and either refreshes the views or finishes. Sex, birthday and region are chosen in
 * bottom PopupWindows that dim the window and write into the fields sex and birthday and into
 * locationText, and the save button packs those into a ModifyUserInfoRequest. Avatar changes pass
 * from ImagePickerPopup through permission and activity results to a crop, whose result is shown
 * and handed to AvatarUploadPresenter. Leaving the screen while the stored profile has no name
 * saves a generated name first.
 */
package com.elveza.dd.ui.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.data.DataStore;
import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.pictureSelector.util.ImageDirs;
import com.elveza.commondev.ui.view.MaxByteLengthEditText;
import com.elveza.commondev.utils.ImagePickerPopup;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.RegionModel;
import com.elveza.dd.data.entity.UserInfo;
import com.elveza.dd.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.module.region.RegionDao;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.activity.home.HomeActivity;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.callback.TextCallback;
import com.elveza.dd.ui.common.GravityLineDrawable;
import com.elveza.dd.ui.common.ShadowRoundDrawable;
import com.elveza.dd.ui.presenter.AvatarUploadPresenter;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.utils.ImageLoader2;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.ActivityUtils;
import com.elveza.dd.utils.DisplayUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.d;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 编辑用户信息界面
 * <p>
 * 1、头像 支持拍照、从相册选取、本地裁剪
 * 2、昵称
 * 3、签名
 * 4、性别
 * 5、生日
 * 6、地区选择
 */
public class EditUserInfoActivity extends DDBaseActivity implements OnClickListener {

    // 是否已经设置过用户名
    private boolean hasUserName;

    /**
     * Created in initViews, which onCreate runs after initData, so findViews and fillUserInfo must
     * not touch it.
     */
    private ImagePickerPopup photoPicker;

    /**
     * Both presenters are built in onCreate with the callbacks below and detached in onDestroy.
     */
    private UserAccountPresenter profileUpdater;
    private AvatarUploadPresenter avatarUploader;

    /**
     * Each popup is rebuilt on every open; the field keeps the latest one so its inner listeners
     * can dismiss it.
     */
    private PopupWindow sexPopup = null; //性别
    private PopupWindow agePopup = null; //年龄
    private PopupWindow areaPopup = null; //地区
    /**
     * provinces is re-queried on each area popup open. cities is one list created on the first
     * open and then cleared and refilled in place, so the province listener and the confirm button
     * always index the same current list.
     */
    private List<RegionModel> provinces;
    private List<RegionModel> cities;

    /**
     * Filled from the stored profile by fillUserInfo and replaced by the string passed to
     * avatarCallback.onFailure; sent unchanged on save.
     */
    private String avatarUrl = "";
    /**
     * 1 is shown as 男 and 2 as 女; fillUserInfo maps any non-null value other than 1 to 2.
     */
    private long sex = 1;
    /**
     * birthday is the joined "year-month-day" text; the three fields below hold its parts while
     * the birthday popup is open, with month and day as two-digit strings.
     */
    private String birthday = "";
    private String birthMonth = "";
    private String birthYear = "";
    private String birthDay = "";

    private TitleBar titleBar;
    private SimpleDraweeView avatarView;
    private MaxByteLengthEditText nameEdit;
    private MaxByteLengthEditText signEdit;
    private TextView sexText;
    private TextView birthText;
    private TextView locationText;

    private View saveButton;
    private View photoIcon;

    protected DataStore dataStore = null;


    /**
     * Presenter results arrive here and decide whether the screen refreshes, broadcasts or
     * finishes.
     */
    private AccountCallbacks userInfoCallback = new AccountCallbacks() {
        @SuppressWarnings("deprecation")
        @Override
        public void onUserInfoLoaded(UserInfo result) {
            // Stored first so that the broadcast extra, read back from LoginPref, carries the new
            // profile.
            LoginPref.setUserInfo(result);

            // Uses the value captured in onCreate: a user who arrived without a name goes on to
            // HomeActivity, others get an ACTION_USER_INFO_CHANGE local broadcast; the toast and
            // finish happen in both cases.
            if (!hasUserName) {
                ActivityUtils.startActivity(EditUserInfoActivity.this, HomeActivity.class);
            } else {
                Intent intent = new Intent("ACTION_USER_INFO_CHANGE");
                intent.putExtra("BEAN", LoginPref.getUserInfo());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            ToastUtils.show("修改成功");
            EditUserInfoActivity.this.finish();
        }

        @Override
        public void onUserInfoUpdated(UserInfo response) {
            // Stores the profile and redraws every field from it, discarding unsaved edits on
            // screen.
            LoginPref.setUserInfo(response);
            fillUserInfo();
        }

        @Override
        public void onSaveStart() {
            ToastUtils.show("用户消息获取失败");
        }

        @Override
        public void onSaveDone() {
            ToastUtils.show("修改失败");
        }
    };

    /**
     * The only shown effect of the upload result is that the string given to onFailure becomes
     * avatarUrl for the next save.
     */
    private TextCallback avatarCallback = new TextCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.show("头像上传失败");
        }

        @Override
        public void onFailure(String response) {
            avatarUrl = response;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo);

        // Translucent status bar is requested before any view setup runs.
        DisplayUtils.setTranslucentStatus(getWindow(), true);

        // The DataStore is obtained from the application instance, not this activity.
        dataStore = DataStoreProvider.getDataStore(TuYaApp.getInstance());

        profileUpdater = new UserAccountPresenter(userInfoCallback);
        avatarUploader = new AvatarUploadPresenter(avatarCallback);

        // Captured before loadUserInfo runs so a later refresh cannot change which branch
        // userInfoCallback takes.
        hasUserName = hasUserName();

        // initData finds the views and fills them, so it must precede anything that reads view
        // fields; initViews then creates the photo picker.
        initData();
        initViews();

        loadUserInfo();
    }

    /**
     * 设置性别
     */
    @SuppressWarnings("deprecation")
    public void showSexPopup() {
        // A fresh popup per tap; the background drawable together with the focusable and
        // outside-touchable flags lets taps outside close it.
        sexPopup = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows,
                null);
        sexPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        sexPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sexPopup.setBackgroundDrawable(new BitmapDrawable());
        sexPopup.setFocusable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.setContentView(view);

        // Dims the whole window; the dismiss listener restores alpha 1, so every way of closing
        // (buttons, root tap, outside tap) undoes the dim.
        setWindowAlpha(0.6f);

        Button bt1 = (Button) view
                .findViewById(R.id.sex_popupwindows_male);
        Button bt2 = (Button) view
                .findViewById(R.id.sex_popupwindows_female);
        Button bt_cancel = (Button) view
                .findViewById(R.id.sex_popupwindows_cancel);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        // Taps on the popup's root layout close it without changing sex.
        parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the field and label change here; nothing is sent until the save button.
                sex = 1;
                sexText.setText("男");
                sexPopup.dismiss();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = 2;
                sexText.setText("女");
                sexPopup.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sexPopup.dismiss();
            }
        });

        sexPopup.setAnimationStyle(R.style.popWindow_anim_style);
        sexPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        sexPopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

    }

    @Override
    protected void initViews() {
        photoPicker = new ImagePickerPopup(this, 1);
    }

    @Override
    protected void initData() {
        // Must run first, because every styling call below uses view fields it assigns.
        findViews();

        titleBar.setBackgroundColor(Color.WHITE);

        titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back)
                .setOnClickListener(this);
        titleBar.createTextButton(Gravity.CENTER, "修改资料");

        // Transparent round background with a 5dp offset shadow behind the avatar.
        ShadowRoundDrawable avatarBackground = new ShadowRoundDrawable(Color.TRANSPARENT, -1.0f);
        avatarView.setBackgroundDrawable(avatarBackground
                .setShadow(DisplayUtils.dpToPx(5.0f), 0.0f, DisplayUtils.dpToPx(5.0f), 0x20000000));

        // Input limits handed to MaxByteLengthEditText: 20 for the name, 80 for the signature.
        nameEdit.setMaxByteLength(20);
        signEdit.setMaxByteLength(80);

        // Each editable row gets the same thin grey line background at 1dp.
        nameEdit.setBackgroundDrawable(new GravityLineDrawable(0xFFE6E6E6, DisplayUtils.dpToPx(1.0f)));
        signEdit.setBackgroundDrawable(new GravityLineDrawable(0xFFE6E6E6, DisplayUtils.dpToPx(1.0f)));
        sexText.setBackgroundDrawable(new GravityLineDrawable(0xFFE6E6E6, DisplayUtils.dpToPx(1.0f)));
        birthText.setBackgroundDrawable(new GravityLineDrawable(0xFFE6E6E6, DisplayUtils.dpToPx(1.0f)));
        locationText.setBackgroundDrawable(new GravityLineDrawable(0xFFE6E6E6, DisplayUtils.dpToPx(1.0f)));

        GradientDrawable saveButtonBackground = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFA5A3C, 0xFFF40050});
        // A radius far larger than half the button height rounds both ends fully, giving a pill
        // shape over the left-to-right gradient.
        saveButtonBackground.setCornerRadius(1000);
        saveButton.setBackgroundDrawable(saveButtonBackground);

        GradientDrawable photoIconBackground = new GradientDrawable();
        photoIconBackground.setShape(GradientDrawable.OVAL);
        photoIconBackground.setColor(0x33000000);
        photoIcon.setBackgroundDrawable(photoIconBackground);

        // Done last so the stored profile is visible before the network reload answers.
        fillUserInfo();
    }

    /**
     * 相关控件初始化操作操作
     */
    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        avatarView = (SimpleDraweeView) findViewById(R.id.userinfo_img_headpic);
        nameEdit = (MaxByteLengthEditText) findViewById(R.id.userinfo_et_name);
        signEdit = (MaxByteLengthEditText) findViewById(R.id.userinfo_et_sign);
        sexText = (TextView) findViewById(R.id.userinfo_tv_sex);
        birthText = (TextView) findViewById(R.id.userinfo_tv_birth);
        locationText = (TextView) findViewById(R.id.userinfo_tv_location);

        saveButton = findViewById(R.id.btn_save);
        photoIcon = findViewById(R.id.iv_photo);
        // All five views route to this activity's onClick, which switches on the view id.
        avatarView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        sexText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        locationText.setOnClickListener(this);
    }

    /**
     * 将 Preference 中保存的用户信息显示到界面上
     */
    private void fillUserInfo() {
        // With no stored profile nothing changes: sex stays 1, avatarUrl and birthday stay empty.
        UserInfo bean = LoginPref.getUserInfo();
        if (bean != null) {
            avatarUrl = bean.avatar;
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            // The avatar view's layout width and height are passed as the load size.
            ImageLoader2.loadAvatar(bean.avatar, avatarView, TuYaApp.getInstance()
                    , params.width, params.height);
            nameEdit.setText(bean.userName);
            if (bean.sex != null && bean.sex != 1) {
                sex = 2;
                sexText.setText("女");
            } else {
                sexText.setText("男");
                sex = 1;
            }
            // Kept in the field so showBirthPopup can split it into parts.
            birthday = bean.birthday;
            birthText.setText(birthday);
            locationText.setText(bean.area);
            signEdit.setText(bean.personalProfile);
        }
    }

    /**
     * True only when a profile is stored and StringUtils reports its userName as non-empty.
     */
    private boolean hasUserName() {
        UserInfo info = LoginPref.getUserInfo();
        if (info != null && !StringUtils.isEmpty(info.userName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs for the hardware back key and, via onClick's default branch, for the title bar's
        // back button.
        UserInfo info = LoginPref.getUserInfo();
        if (info != null && StringUtils.isEmpty(info.userName)) {
            // A missing sex is set to 1 before the request is built; other values are left as they
            // are.
            if (info.sex == null || info.sex == 1) {
                info.sex = 1;
            }
            // nextInt(100000) gives 0 to 99999, so the name is the prefix plus up to five digits,
            // for example the prefix followed by 42.
            info.userName = "衍声用户" + new Random().nextInt(100000);
            ModifyUserInfoRequest modifyUserInfoRequest = new ModifyUserInfoRequest(info);
            // The request is fired and HomeActivity started without waiting for the reply.
            profileUpdater.modifyUserInfo(this, modifyUserInfoRequest);
            ActivityUtils.startActivity(this, HomeActivity.class);
        }

        // Reached on every path, so this screen always closes on back.
        finish();
    }

    private void showAreaPopup() {
        // Both read the same label: the province is matched against its start and the city against
        // its end, which works because confirm writes province and city names joined with no
        // separator.
        String ol1 = locationText.getText().toString();
        String ol2 = locationText.getText().toString();

        areaPopup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.area_popwindows,
                null);
        areaPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        areaPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        areaPopup.setBackgroundDrawable(new BitmapDrawable());
        areaPopup.setFocusable(true);
        areaPopup.setOutsideTouchable(true);
        areaPopup.setContentView(view);

        setWindowAlpha(0.6f);

        areaPopup.setAnimationStyle(R.style.popWindow_anim_style);
        areaPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        // Uses the RegionDao held by PersonCenterFragment.
        RegionDao regionRepository = PersonCenterFragment.getRegionRepository();
        provinces = regionRepository.queryProvinces();

        final LoopView provinceView = (LoopView) view.findViewById(R.id.province);
        final LoopView cityView = (LoopView) view.findViewById(R.id.city);

        // Names are built in provinces order, so a wheel index is also an index into provinces.
        List<String> items_province = new ArrayList<>(provinces.size());
        for (int i = 0; i < provinces.size(); i++) {
            items_province.add(provinces.get(i).getName());
        }
        provinceView.b();
        provinceView.setItems(items_province);

        provinceView.setInitPosition(0);

        // 按当前地区文本的开头预选省份
        int ol1_p = 0;
        // Picks the first province whose name starts the label; for label "AB" and provinces [X,
        // A], index 1 is chosen, and with no match index 0 stays.
        for (int i = 0; i < items_province.size(); i++) {
            if (ol1.startsWith(items_province.get(i))) {
                ol1_p = i;
                break;
            }
        }
        provinceView.setCurrentPosition(ol1_p);

        // On scroll, re-queries the cities of the chosen province, refills the shared list and
        // resets the city wheel to its first entry, keeping wheel and list in step.
        provinceView.setListener(new d() {
            @Override
            public void a(int index) {

                RegionModel model = provinces.get(index);
                cities.clear();
                cities.addAll(regionRepository.queryCities(model.getId()));

                List<String> items_city = new ArrayList<>(cities.size());
                for (int i = 0; i < cities.size(); i++) {
                    items_city.add(cities.get(i).getName());
                }
                cityView.b();
                cityView.setItems(items_city);
                cityView.setInitPosition(0);

                cityView.setCurrentPosition(0);
            }
        });
        provinceView.setTextSize(20);

        // Initial city list for the preselected province; the first open creates the list, later
        // opens refill the existing one.
        RegionModel model = provinces.get(ol1_p);
        if (cities == null) {
            cities = regionRepository.queryCities(model.getId());
        } else {
            cities.clear();
            cities.addAll(regionRepository.queryCities(model.getId()));
        }

        List<String> items_city = new ArrayList<>(cities.size());
        for (int i = 0; i < cities.size(); i++) {
            items_city.add(cities.get(i).getName());
        }
        cityView.b();
        cityView.setItems(items_city);
        cityView.setInitPosition(0);

        int ol2_p = 0;
        // First city whose name ends the label wins; for "AB" with cities [C, B] index 1 is
        // chosen, otherwise 0.
        for (int i = 0; i < items_city.size(); i++) {
            if (ol2.endsWith(items_city.get(i))) {
                ol2_p = i;
                break;
            }
        }
        cityView.setCurrentPosition(ol2_p);

        cityView.setTextSize(20);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);

        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPopup.dismiss();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 滚轮仍在滚动时不确认
                try {
                    // Reads a private LoopView field by name from both wheels and returns early,
                    // leaving the popup open, when either value is non-null; if the lookup throws,
                    // the trace is printed and confirmation continues.
                    Field declaredField = LoopView.class.getDeclaredField("C");
                    declaredField.setAccessible(true);
                    if (null != declaredField.get(provinceView)) {
                        return;
                    }

                    if (null != declaredField.get(cityView)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After 210 ms the label becomes province name plus city name, e.g. "A" and "B"
                // give "AB", then the popup closes.
                locationText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationText.setText(provinces.get(provinceView.getSelectedItem()).getName() + cities.get(cityView.getSelectedItem()).getName());
                        areaPopup.dismiss();
                    }
                }, 210);
            }
        });


        areaPopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window; the popups pass 0.6 on open and 1 on
        // dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置年龄
     */
    @SuppressWarnings("deprecation")
    private void showBirthPopup() {

        // A birthday with exactly three "-" parts refills year, month and day; any other shape
        // leaves the parts from the previous open.
        if (!StringUtils.isEmpty(birthday)) {
            String time[] = birthday.split("-");
            if (time.length == 3) {
                birthYear = time[0];
                birthMonth = time[1];
                birthDay = time[2];
            }
        }

        agePopup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.age_popwindows,
                null);
        agePopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        agePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        agePopup.setBackgroundDrawable(new BitmapDrawable());
        agePopup.setFocusable(true);
        agePopup.setOutsideTouchable(true);
        agePopup.setContentView(view);

        setWindowAlpha(0.6f);

        agePopup.setAnimationStyle(R.style.popWindow_anim_style);
        agePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        LoopView monthView = (LoopView) view.findViewById(R.id.month);
        LoopView yearView = (LoopView) view.findViewById(R.id.year);
        LoopView dayView = (LoopView) view.findViewById(R.id.day);

        final List<String> monthNames = new ArrayList<>();
        // Months are "01" to "12", so a stored month must be two-digit to match; "5" is not found
        // and falls back to "01".
        for (int i = 1; i <= 12; i++) {
            monthNames.add(String.format("%02d", i));
        }
        monthView.b();
        monthView.setItems(monthNames);
        monthView.setInitPosition(0);
        int monthPosition = monthNames.indexOf(birthMonth);
        if (monthPosition < 0) {
            monthPosition = 0;
            birthMonth = monthNames.get(0);
        }
        monthView.setCurrentPosition(monthPosition);

        // On month scroll, counts the days of birthYear and birthMonth with getActualMaximum,
        // rebuilds the day wheel, resets it to "01" and sets birthDay to match.
        monthView.setListener(new d() {
            @Override
            public void a(int index) {
                birthMonth = monthNames.get(index);

                final List<String> dayList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.valueOf(birthYear));
                calendar.set(Calendar.MONTH, Integer.valueOf(birthMonth) - 1);
                // Example: month "02" yields 28 entries, or 29 in a leap year.
                int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= maximum; i++) {
                    dayList.add(String.format("%02d", i));
                }
                dayView.setItems(dayList);
                dayView.setInitPosition(0);

                dayView.setCurrentPosition(0);
                // A new listener is needed because the earlier one indexes the previous, possibly
                // shorter, day list.
                dayView.setListener(new d() {
                    @Override
                    public void a(int index) {

                        birthDay = dayList.get(index);

                    }
                });
                birthDay = dayList.get(0);
            }
        });
        monthView.setTextSize(20);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // 可选最近 100 年
        final List<String> yearList = new ArrayList<>();
        // For current year Y the list runs Y-99 to Y, so index 0 is Y-99 and the last index is Y.
        int yearOffset = year - 100;
        for (int i = 1; i <= 100; i++) {
            yearList.add(String.valueOf(yearOffset + i));
        }
        yearView.b();
        yearView.setItems(yearList);
        yearView.setInitPosition(0);

        // An unknown or missing year falls back to the last entry, the current year.
        int yearPosition = yearList.indexOf(birthYear);
        if (yearPosition < 0) {
            yearPosition = yearList.size() - 1;
            birthYear = yearList.get(yearPosition);
        }
        yearView.setCurrentPosition(yearPosition);

        // Same day rebuild as the month listener, so that February follows leap years.
        yearView.setListener(new d() {
            @Override
            public void a(int index) {
                birthYear = yearList.get(index);

                final List<String> dayList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.valueOf(birthYear));
                calendar.set(Calendar.MONTH, Integer.valueOf(birthMonth) - 1);
                int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= maximum; i++) {
                    dayList.add(String.format("%02d", i));
                }
                dayView.setItems(dayList);
                dayView.setInitPosition(0);

                dayView.setCurrentPosition(0);
                dayView.setListener(new d() {
                    @Override
                    public void a(int index) {

                        birthDay = dayList.get(index);

                    }
                });
                birthDay = dayList.get(0);
            }
        });
        yearView.setTextSize(20);

        // Computed only after the year and month fallbacks, so Integer.valueOf gets strings taken
        // from the lists.
        final List<String> dayList = new ArrayList<>();
        calendar.set(Calendar.YEAR, Integer.valueOf(birthYear));
        calendar.set(Calendar.MONTH, Integer.valueOf(birthMonth) - 1);
        int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maximum; i++) {
            dayList.add(String.format("%02d", i));
        }
        dayView.b();
        dayView.setItems(dayList);
        dayView.setInitPosition(0);

        // A day not in the list, such as "31" in a 30-day month, falls back to "01".
        int dayPosition = dayList.indexOf(birthDay);
        if (dayPosition < 0) {
            dayPosition = 0;
            birthDay = dayList.get(0);
        }
        dayView.setCurrentPosition(dayPosition);
        dayView.setListener(new d() {
            @Override
            public void a(int index) {

                birthDay = dayList.get(index);

            }
        });
        dayView.setTextSize(20);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 滚轮仍在滚动时不确认
                try {
                    // Same reflective check as the area popup, over the year, month and day
                    // wheels.
                    Field declaredField = LoopView.class.getDeclaredField("C");
                    declaredField.setAccessible(true);
                    if (null != declaredField.get(yearView)) {
                        return;
                    }

                    if (null != declaredField.get(monthView)) {
                        return;
                    }

                    if (null != declaredField.get(dayView)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After 210 ms the popup closes and birthday is rebuilt from the three parts
                // joined with "-".
                birthText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agePopup.dismiss();
                        birthday = birthYear + "-" + birthMonth + "-" + birthDay;
                        birthText.setText(birthday);
                    }
                }, 210);

            }
        });

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        // Closing this way leaves birthday as it was; parts changed by scrolling are overwritten
        // by the split on the next open when birthday has three parts.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agePopup.dismiss();
            }
        });

        agePopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void loadUserInfo() {
        // Reply arrives through userInfoCallback.
        profileUpdater.loadUserInfo(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant for request 104 opens the camera and one for 103 opens the gallery; an empty
        // grant array or a denial does nothing.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Results chain: 100 and 101 both lead to a crop, and 102 receives the cropped image.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Code 100 crops the file the picker reports from getImageFile, not the intent
                    // data.
                    photoPicker.cropImage(Uri.fromFile(photoPicker.getImageFile()));
                }
                break;

            case 101:
                if (resultCode == RESULT_OK) {
                    // Code 101 crops the URI carried in the returned intent.
                    Uri inputUri = data.getData();
                    photoPicker.cropImage(inputUri);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    Uri inputUri = data.getData();
                    if (null != inputUri) {
                        String path = ImageDirs.getPath(getApplicationContext(),
                                inputUri);

                        // The cropped image is shown at once; avatarUrl changes only when the
                        // upload callback delivers a string.
                        avatarView.setImageURI(inputUri);

                        avatarUploader.uploadAvatar(path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached before the activity is torn down, ending their hold on the
        // callbacks.
        profileUpdater.detachView();
        avatarUploader.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard and drops focus from both text fields.
        DisplayUtils.hideKeyboard(getWindow());
        nameEdit.clearFocus();
        signEdit.clearFocus();
        switch (v.getId()) {
            case R.id.userinfo_img_headpic:
                photoPicker.showPopup(findViewById(R.id.parent_layout));
                break;

            case R.id.btn_save: {
                // A name of only spaces counts as empty, because the text is trimmed first.
                if (nameEdit.getText().toString().trim().length() > 0) {
                    // Email, emotion status and background image are copied from the stored
                    // profile; the other values come from this screen's fields and labels.
                    ModifyUserInfoRequest request = new ModifyUserInfoRequest(
                            nameEdit.getText().toString().trim(), avatarUrl, LoginPref.getUserInfo().email,
                            sex, locationText.getText().toString().trim(), birthday,
                            LoginPref.getUserInfo().emotionStatus.intValue(), signEdit.getText().toString().trim(),
                            LoginPref.getUserInfo().backgroundImageUrl);
                    profileUpdater.modifyUserInfo(this, request);
                } else {
                    ToastUtils.show("请输入用户名");
                }

            }
            break;

            case R.id.userinfo_tv_sex:
                showSexPopup();
                break;

            case R.id.userinfo_tv_birth:
                showBirthPopup();
                break;

            case R.id.userinfo_tv_location:
                showAreaPopup();
                break;

            // Any view whose id matches none of the cases, including the title bar's left button
            // registered in initData, acts as back.
            default:
                onBackPressed();
        }
    }
}
