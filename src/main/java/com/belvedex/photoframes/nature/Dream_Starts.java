/*
 * Runs the app's home screen: six square buttons sized from the screen width open other screens,
 * the store, a share sheet or a no-internet notice. When a connection is detected at start, it
 * shows an adaptive banner and fetches two XML lists of promoted apps. Each list is parsed from
 * its "photography" entries into AppItem objects. Entries whose package is already installed as a
 * non-system app are dropped, and the rest fill AppLists.appItems and AppLists.freeAppItems. Back
 * presses open an exit dialog built from the first eight promoted apps, or a plain confirm dialog
 * when offline. On API 23 and above it also asks for storage write access and sends the user to
 * app settings until access is granted or they exit.
 */
package com.belvedex.photoframes.nature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Dream_Starts extends AppCompatActivity {
    /**
     * Application context set in onCreate. The static loadPhotographs and getUserPackageNames
     * dereference it, so calling them before onCreate has run throws a NullPointerException.
     */
    public static Context appContext;
    /**
     * Display size in pixels, taken once in onCreate. For example, a 1080-pixel width makes
     * exit-dialog icons 135 px and home buttons 154 px.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Gate for both list parsers: parsed items are appended only while this equals 0. onCreate
     * resets it to 0 before any request is sent.
     */
    public static int loadToken = 0;

    /**
     * Set when the user is sent to the app settings page, so that onResume checks the permission
     * again when they come back.
     */
    boolean permissionRequested = false;
    Button exitButton, cancelButton, noInternetOkButton;
    Dialog noInternetDialog, exitDialog;
    ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, appIcon6, appIcon7, appIcon8;
    TextView appTitle1, appTitle2, appTitle3, appTitle4, appTitle5, appTitle6, appTitle7, appTitle8;
    TextView noInternetText, exitText;
    NetworkHelper accessChecker;
    /**
     * Connectivity snapshot taken once in onCreate. Every click handler and the back handling read
     * this value, so a connection change after start is not seen.
     */
    boolean hasAccess;
    DisplayMetrics displayMetrics;
    String shareText;
    ImageView startImage, creationImage, ratingImage, shareImage, moreImage, freeAppsImage;
    Animation pulseAnimation;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Both
     * must agree for the denial dialog to appear.
     */
    private final int permissionRequestCode = 0;
    private FrameLayout adFrame;
    private AdView adView;
    /**
     * Parser state used only by the free-apps response handler in onCreate. It is kept in fields,
     * unlike loadPhotographs, which uses locals.
     */
    DocumentBuilderFactory documentBuilderFactory;
    DocumentBuilder documentBuilder;
    InputSource inputSource;
    Document document;
    NodeList photoNodes;
    StringRequest freeAppsRequest;
    Intent shareIntent, marketIntent, settingsIntent;
    int permissionStatus, sdkVersion;
    AlertDialog.Builder permissionDialogBuilder;

    Toolbar toolbar;



    public static ArrayList<AppItem> filterUnlisted(ArrayList<AppItem> original) {
        ArrayList<AppItem> itemArray = new ArrayList<>();
        if (original.size()>0) {
            for (int i = 0; i < original.size(); i++) {
                String packageName = original.get(i).getLink().split("=")[1];
                if (!AppLists.userPackages.contains(packageName)) {
                    itemArray.add(original.get(i));
                }
            }
        }
        return itemArray;
    }
    /**
     * Sends a GET for an XML list and, on success, appends its filtered entries to
     * AppLists.appItems. That list must be non-null before the response arrives; onCreate assigns
     * it just before calling. Volley delivers the response on the main thread, so the static list
     * is written on the same thread the exit dialog reads it from.
     */
    public static void loadPhotographs(String urlLink) {
        StringRequest loadRequest = new StringRequest(Request.Method.GET, urlLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                            try {
                                // Turns off external general and parameter entities so that
                                // DOCTYPE references in the response are not loaded from outside.
                                // A parser that rejects a feature still parses with its defaults.
                                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (ParserConfigurationException ignored) {
                                // Feature not supported by this parser
                            }
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            InputSource inputSource = new InputSource();
                            inputSource.setCharacterStream(new StringReader(response));
                            Document document = documentBuilder.parse(inputSource);
                            // Each entry is a "photography" element holding apptitle, applink and
                            // appicon children. Entries are read in document order, and that order
                            // becomes the order of the exit-dialog slots.
                            NodeList photoNodes = document.getElementsByTagName("photography");
                            ArrayList<AppItem> appItemArray = new ArrayList<>();
                            appItemArray.clear();
                            for (int i = 0; i < photoNodes.getLength(); i++) {
                                Element e = (Element) photoNodes.item(i);
                                AppItem eachApp = new AppItem();
                                eachApp.setTitle(getTagValue("apptitle", e));
                                eachApp.setLink(getTagValue("applink", e));
                                eachApp.setIcon(getTagValue("appicon", e));
                                appItemArray.add(eachApp);
                            }
                            // Items are appended, not replaced, so the caller has to clear or
                            // recreate the list before each request to avoid duplicates.
                            if (loadToken == 0) AppLists.appItems.addAll(filterUnlisted(appItemArray));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if      (error instanceof TimeoutError) {}
                        else if (error instanceof NoConnectionError) {}
                    }
                });
        // Each call builds its own request queue from the static application context.
        Volley.newRequestQueue(Dream_Starts.appContext).add(loadRequest);
    }
    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit; apps installed by the user have it cleared.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    /**
     * Returns the value of the first child node of the first descendant named sTag. For
     * <apptitle>Sky</apptitle> that is "Sky". A missing tag or an empty element makes item(0) null
     * and throws a NullPointerException.
     */
    private static String getTagValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        return nlList.item(0).getNodeValue();
    }
    /**
     * Collects the package names of installed packages that are not flagged as system apps, in the
     * order PackageManager returns them. filterUnlisted uses the result to hide promoted apps the
     * user already has.
     */
    public static ArrayList<String> getUserPackageNames() {
        ArrayList<String> packages = new ArrayList<>();
        List<PackageInfo> packageInfoList = appContext.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            if(!isSystemPackage(packageInfo)) {
                packages.add(packageInfo.packageName);
            }
        }
        return packages;
    }



    /**
     * Builds a fresh AdView, puts it in place of whatever adFrame held, sizes it and starts
     * loading. The view is kept in adView so pause, resume and destroy can be forwarded to it. It
     * needs adFrame to be laid out, which is why onCreate posts it instead of calling it directly.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Dream_ban));
        adFrame.removeAllViews();
        adFrame.addView(adView);
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);

    }
    /**
     * Converts the frame width to density-independent pixels for an anchored adaptive banner. For
     * example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adFrame.getWidth();
        // A width of 0 means the frame has not been measured yet, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    /**
     * Creates a new dialog on each call. Because it is not cancelable, only its OK button closes
     * it.
     */
    public void showNoInternetDialog()
    {
        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dream_no_inter_alert);
        noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        noInternetDialog.setCancelable(false);
        noInternetText = noInternetDialog.findViewById(R.id.dream_no_inter_txt);
        noInternetText.setText("Make sure INTERNET is ON!");
        noInternetOkButton = noInternetDialog.findViewById(R.id.dream_no_inter_ok);
        noInternetOkButton.setText("OK");
        noInternetOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();
            }
        });
    }

    /**
     * Builds the exit dialog from the static screen size and AppLists.appItems. The panel height
     * is four fifths of the screen, for example 1920 - 384 = 1536 px. Icons are a square eighth of
     * the width, and the exit button and close icon are a tenth.
     */
    public void showExitDialog()
    {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dreamystart_exit);

        RelativeLayout relativeLayout=exitDialog.findViewById(R.id.rel_exit);
        relativeLayout.getLayoutParams().height=screenHeight-screenHeight/5;
        appIcon1 = exitDialog.findViewById(R.id.appimg1);
        appIcon1.getLayoutParams().width=screenWidth/8;
        appIcon1.getLayoutParams().height=screenWidth/8;
        appIcon2 = exitDialog.findViewById(R.id.appimg2);
        appIcon2.getLayoutParams().width=screenWidth/8;
        appIcon2.getLayoutParams().height=screenWidth/8;
        appIcon3 = exitDialog.findViewById(R.id.appimg3);
        appIcon3.getLayoutParams().width=screenWidth/8;
        appIcon3.getLayoutParams().height=screenWidth/8;
        appIcon4 = exitDialog.findViewById(R.id.appimg4);
        appIcon4.getLayoutParams().width=screenWidth/8;
        appIcon4.getLayoutParams().height=screenWidth/8;
        appIcon5 = exitDialog.findViewById(R.id.appimg5);
        appIcon5.getLayoutParams().width=screenWidth/8;
        appIcon5.getLayoutParams().height=screenWidth/8;
        appIcon6 = exitDialog.findViewById(R.id.appimg6);
        appIcon6.getLayoutParams().width=screenWidth/8;
        appIcon6.getLayoutParams().height=screenWidth/8;
        appIcon7 = exitDialog.findViewById(R.id.appimg7);
        appIcon7.getLayoutParams().width=screenWidth/8;
        appIcon7.getLayoutParams().height=screenWidth/8;
        appIcon8 = exitDialog.findViewById(R.id.appimg8);
        appIcon8.getLayoutParams().width=screenWidth/8;
        appIcon8.getLayoutParams().height=screenWidth/8;
        Button buttonExit=exitDialog.findViewById(R.id.exitapp);
        buttonExit.getLayoutParams().height=screenWidth/10;
        ImageView ivClose=exitDialog.findViewById(R.id.close);
        ivClose.getLayoutParams().width=screenWidth/10;
        ivClose.getLayoutParams().height=screenWidth/10;
        appTitle1 = exitDialog.findViewById(R.id.apptxt1);
        appTitle2 = exitDialog.findViewById(R.id.apptxt2);
        appTitle3 = exitDialog.findViewById(R.id.apptxt3);
        appTitle4 = exitDialog.findViewById(R.id.apptxt4);
        appTitle5 = exitDialog.findViewById(R.id.apptxt5);
        appTitle6 = exitDialog.findViewById(R.id.apptxt6);
        appTitle7 = exitDialog.findViewById(R.id.apptxt7);
        appTitle8 = exitDialog.findViewById(R.id.apptxt8);
        // Titles and icons are filled only when at least eight items are present. With fewer,
        // every slot keeps whatever its layout defines.
        if (AppLists.appItems != null && AppLists.appItems.size() >= 8)
        {
            appTitle1.setText(AppLists.appItems.get(0).getTitle());
            appTitle2.setText(AppLists.appItems.get(1).getTitle());
            appTitle3.setText(AppLists.appItems.get(2).getTitle());
            appTitle4.setText(AppLists.appItems.get(3).getTitle());
            appTitle5.setText(AppLists.appItems.get(4).getTitle());
            appTitle6.setText(AppLists.appItems.get(5).getTitle());
            appTitle7.setText(AppLists.appItems.get(6).getTitle());
            appTitle8.setText(AppLists.appItems.get(7).getTitle());
        }
        if (AppLists.appItems != null && AppLists.appItems.size() >= 8)
        {
            // Picasso loads each icon asynchronously, showing the loading drawable while it waits
            // and also if the load fails.
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(0).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon1);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(1).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon2);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(2).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon3);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(3).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon4);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(4).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon5);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(5).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon6);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(6).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon7);
            Picasso.with(getApplicationContext()).load(AppLists.appItems.get(7).getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into(appIcon8);

        }
        // Icons become clickable only when the connection was present at start and eight items
        // exist. Each handler checks the size again at click time because AppLists.appItems is
        // static and can be replaced while the dialog is open.
        if (hasAccess && AppLists.appItems != null && AppLists.appItems.size() >= 8)
        {
            appIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 1)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(0).getLink()))); }
                }
            });
            appIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 2)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(1).getLink()))); }
                }
            });
            appIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 3)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(2).getLink()))); }
                }
            });
            appIcon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 4)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(3).getLink()))); }
                }
            });
            appIcon5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 5)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(4).getLink()))); }
                }
            });
            appIcon6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 6)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(5).getLink()))); }
                }
            });
            appIcon7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 7)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(6).getLink()))); }
                }
            });
            appIcon8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppLists.appItems != null && AppLists.appItems.size() >= 8)
                    { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.appItems.get(7).getLink()))); }
                }
            });
        }
        // Closing only dismisses the dialog, and the activity stays open.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitDialog.dismiss();


            }
        });
        buttonExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
                // The dialog is dismissed before finish so that it is not left attached to a
                // finishing activity window.
                finish();

            }
        });
        // Not cancelable, so the back key and outside touches do nothing. Only the close icon or
        // the exit button closes it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }


    @Override
    public void onBackPressed() {
        if(hasAccess)
        {
            showExitDialog();
        }
        else
        {
            exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.my_dream_exit);
            exitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            exitDialog.show();
            exitDialog.setCancelable(false);
            exitText = exitDialog.findViewById(R.id.my_dream_exit_main_txt);
            exitText.setText("Thanks!");
            cancelButton = exitDialog.findViewById(R.id.my_dream_exit_btn_cancel);
            cancelButton.setText("Cancel");
            exitButton = exitDialog.findViewById(R.id.my_dream_exit_btn_exit);
            exitButton.setText("Exit");
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No cancel listener is set, so this behaves like dismiss and leaves the
                    // activity open.
                    exitDialog.cancel();
                }
            });
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dream_home);
        // Resetting the gate lets this launch's responses be added to the new lists.
        loadToken = 0;

        toolbar=(Toolbar)findViewById(R.id.free_promo_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it shows the same exit dialog as
        // the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        accessChecker = new NetworkHelper(this);
        // Read once here; every later branch on hasAccess uses this value.
        hasAccess = accessChecker.isConnected();

        startImage=findViewById(R.id.homepage_start_img);
        creationImage=findViewById(R.id.homepage_creation_img);
        freeAppsImage=findViewById(R.id.homepage_freeapps_img);
        ratingImage=findViewById(R.id.homepage_rating_img);
        shareImage=findViewById(R.id.homepage_sahre_img);
        moreImage=findViewById(R.id.homepage_more_img);
        // These must be set before the static helpers run further down this method.
        appContext = getApplicationContext();
        displayMetrics=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;


        // Scales from 100% to 90% about the view's centre in 200 ms, then back, and repeats with
        // no end.
        pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(200);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        // Each home button is a square a seventh of the screen width, for example 1080 / 7 = 154
        // px.
        startImage.getLayoutParams().width=screenWidth/7;
        startImage.getLayoutParams().height=screenWidth/7;

        freeAppsImage.getLayoutParams().width=screenWidth/7;
        freeAppsImage.getLayoutParams().height=screenWidth/7;

        creationImage.getLayoutParams().width=screenWidth/7;
        creationImage.getLayoutParams().height=screenWidth/7;
        ratingImage.getLayoutParams().width=screenWidth/7;
        ratingImage.getLayoutParams().height=screenWidth/7;
        shareImage.getLayoutParams().width=screenWidth/7;
        shareImage.getLayoutParams().height=screenWidth/7;
        moreImage.getLayoutParams().width=screenWidth/7;
        moreImage.getLayoutParams().height=screenWidth/7;

        freeAppsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasAccess)
                {
                    startActivity(new Intent(Dream_Starts.this,dream_free_apps.class));
                }
                else
                    showNoInternetDialog();

            }
        });
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dream_Starts.super.onBackPressed();

            }
        });
        // When online, opens a store search for the publisher's other apps; otherwise shows the
        // no-internet notice.
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasAccess)
                {
                    marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                    startActivity(marketIntent);
                }
                else
                    showNoInternetDialog();

            }
        });

        // Opening the photo pager and the creations screen does not depend on the connection
        // snapshot.
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dream_Starts.this,My_Dream_Viewpager.class));

            }
        });

        creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dream_Starts.this,Dreamy_Creations.class));

            }
        });

        ratingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store page through the market scheme, built from the
                // runtime package name.
                if (hasAccess)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                }
                else
                    showNoInternetDialog();

            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAccess)
                {
                    try {
                        // Builds a plain-text share with this app's store web link and lets the
                        // user pick the target from a chooser.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My fast_dream_Ads name");
                        shareText = "\n Install and Enjoy using this app \n\n";
                        shareText = shareText + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(shareIntent, "choose from"));
                    } catch (Exception e) {
                    }

                }
                else
                    showNoInternetDialog();

            }
        });


        // Must be filled before a list response arrives, because filterUnlisted reads it for every
        // item.
        AppLists.userPackages = getUserPackageNames();


        if(hasAccess)
        {
            try
            {
                // adFrame is looked up only on this branch, so it stays null when offline and no
                // banner is built. post runs loadBannerAd after the first layout pass, when the
                // frame's width is known.
                adFrame = findViewById(R.id.dream_home_adframe);
                adFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });
            }
            catch (Exception e){}
            // A new empty list is created before the request, so the exit dialog's null checks
            // pass at once and the response appends to an empty list.
            AppLists.appItems = new ArrayList<>();
            AppLists.appItems.clear();
            loadPhotographs(getResources().getString(R.string.My_Exit_link));


            //PREPARE FREE_ADS LIST
            AppLists.freeAppItems = new ArrayList<>();
            AppLists.freeAppItems.clear();
            // Fetches the second XML list with the same entry format and filtering as
            // loadPhotographs, but stores the results in AppLists.freeAppItems for the free-apps
            // screen.
            freeAppsRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.My_Free_link),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                try {
                                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                } catch (ParserConfigurationException ignored) {
                                    // Feature not supported by this parser
                                }
                                documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                inputSource = new InputSource();
                                inputSource.setCharacterStream(new StringReader(response));
                                document = documentBuilder.parse(inputSource);
                                photoNodes = document.getElementsByTagName("photography");
                                // Items are gathered locally first, so a parse failure part way
                                // through adds nothing.
                                ArrayList<AppItem> appItems = new ArrayList<>();appItems.clear();
                                for (int i = 0; i < photoNodes.getLength(); i++) {
                                    Element e = (Element) photoNodes.item(i);
                                    AppItem eachApp = new AppItem();
                                    eachApp.setTitle(getTagValue("apptitle", e));
                                    eachApp.setLink(getTagValue("applink", e));
                                    eachApp.setIcon(getTagValue("appicon", e));
                                    appItems.add(eachApp);
                                }
                                // Uses the same loadToken gate as loadPhotographs.
                                if (loadToken == 0) AppLists.freeAppItems.addAll(filterUnlisted(appItems));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if      (error instanceof TimeoutError) {}
                            else if (error instanceof NoConnectionError) {}
                        }
                    });
            Volley.newRequestQueue(Dream_Starts.appContext).add(freeAppsRequest);
        }


        sdkVersion = Build.VERSION.SDK_INT;

        // Runtime permissions exist only from API 23, so on older versions the manifest grant is
        // assumed.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(Dream_Starts.this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(Dream_Starts.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                // The user's answer arrives in onRequestPermissionsResult with
                // permissionRequestCode.
                ActivityCompat.requestPermissions(Dream_Starts.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
            }
        }

    }



    @Override
    public void onDestroy() {
        // adView is null when no banner was created, for example when offline at start.
        if (adView != null) {
            // The ad view is destroyed before super.onDestroy so it releases its resources while
            // the activity still exists.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Shows a non-cancelable dialog: Ok opens this app's settings page, and Exit
                // finishes the activity.
                permissionDialogBuilder = new AlertDialog.Builder(this);
                permissionDialogBuilder.setCancelable(false);
                permissionDialogBuilder.setTitle("Storage Permission Required..!");
                permissionDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks that the user was sent to settings, so onResume checks the
                        // permission again on return.
                        permissionRequested = true;
                        dialog.dismiss();
                        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // NEW_TASK opens the settings page in its own task, separate from this
                        // activity's.
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(settingsIntent);
                    }
                });
                permissionDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                permissionDialogBuilder.show();
            }

        }
    }

    /**
     * Resumes the banner. If the user was sent to settings, it checks the permission again and
     * shows the same dialog while it is still missing, repeating on each return until it is
     * granted or Exit is tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // permissionRequested is never cleared in the code shown, so after the first settings
        // visit every resume checks again. When the permission is granted, the check finds nothing
        // to do.
        if (permissionRequested) {

            permissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                permissionDialogBuilder = new AlertDialog.Builder(this);
                permissionDialogBuilder.setCancelable(false);
                permissionDialogBuilder.setTitle("Storage Permission Required..!");
                permissionDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequested = true;
                        dialog.dismiss();
                        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(settingsIntent);
                    }
                });
                permissionDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                permissionDialogBuilder.show();
            }
        }
	}




}
