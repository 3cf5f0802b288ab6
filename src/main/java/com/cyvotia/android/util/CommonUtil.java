package com.cyvotia.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvotia.android.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Collections;

/**
 * 通用工具: 字符串校验, 金额格式, 尺寸换算, 列表高度, 图片保存
 */
public class CommonUtil {

    /** Null, blank or the text "null" (as optString gives for a JSON null). */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 大陆手机号: 11 digits starting 13-19. */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** 6~16位数字和字母 */
    public static boolean isValidPassword(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isSixDigitCode(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** 银行卡号: 16 to 19 digits. */
    public static boolean isBankCardLength(String s) {
        return s != null && s.matches("\\d{16,19}");
    }

    public static boolean isInteger(String s) {
        return s != null && s.matches("-?\\d+");
    }

    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** "12.5" gives "12.50"; text that is no number comes back as it is. */
    public static String formatToTwoDecimals(String value) {
        try {
            return formatTwoDecimals(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatWithPattern(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** 12345 gives "12,345". */
    public static String formatIntAmount(int amount) {
        return new DecimalFormat("#,##0").format(amount);
    }

    /** "12345.6" gives "12,345.60"; text that is no number comes back as it is. */
    public static String formatStringAmount(String amount) {
        try {
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount.trim()));
        } catch (Exception e) {
            return amount;
        }
    }

    /** Groups of four with a space between: "6222020200001234" gives "6222 0202 0000 1234". */
    public static String formatBankCard(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Resources resources, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getColorById(int colorId) {
        return MyApplication.getInstance().getResources().getColor(colorId);
    }

    /** The drawable with its bounds set to its own size, ready for setCompoundDrawables. */
    public static Drawable getDrawableById(int drawableId) {
        Drawable drawable = MyApplication.getInstance().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /** A full-width view heightDp high in the given colour, to sit between blocks of a LinearLayout. */
    public static View createDividerWithColor(Context context, float heightDp, int colorId) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(heightDp, context)));
        view.setBackgroundColor(context.getResources().getColor(colorId));
        return view;
    }

    /** Opens the dialler with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the video address to a player app. */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The first IPv4 address of a network interface that is up and not loopback, else "127.0.0.1". */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("CommonUtil", e.toString());
        }
        return "127.0.0.1";
    }

    /** Free bytes on external storage. */
    public static long getAvailableStorageSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /** Writes the bitmap as JPEG, lowering the quality until it is at most 200 KB. */
    public static void compressBitmapToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 200 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.toByteArray());
        } catch (IOException e) {
            AppLog.error("CommonUtil", e.toString());
        }
    }

    /** Saves the bitmap as JPEG under Pictures and tells the media scanner; false when it could not. */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sizes a ListView inside a ScrollView to the sum of its rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        getListViewHeightWithExtra(listView, 0);
    }

    public static void setListViewHeightWithExtra(ListView listView, int extra) {
        getListViewHeightWithExtra(listView, extra);
    }

    /** Sets the list's height to its rows, dividers and extra pixels, and returns that height. */
    public static int getListViewHeightWithExtra(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra;
        setHeight(listView, height);
        return height;
    }

    /** Sets the list's height to count rows of itemHeight pixels plus dividers. */
    public static void setListViewHeightByItem(ListView listView, int itemHeight) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        setHeight(listView, itemHeight * count + listView.getDividerHeight() * Math.max(count - 1, 0));
    }

    /** Sizes a grid (or list) to all its rows, each as high as its first item. */
    public static void setAbsListViewHeight(AbsListView view) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int columns = view instanceof GridView ? Math.max(((GridView) view).getNumColumns(), 1) : 1;
        int rows = (adapter.getCount() + columns - 1) / columns;
        View item = adapter.getView(0, null, view);
        item.measure(0, 0);
        int spacing = view instanceof GridView ? ((GridView) view).getVerticalSpacing() : 0;
        setHeight(view, item.getMeasuredHeight() * rows + spacing * (rows - 1));
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
