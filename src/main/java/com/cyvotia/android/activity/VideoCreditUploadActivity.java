package com.cyvotia.android.activity;

/**
 * The credit flow's video upload (VideoCreditInfoActivity → VideoShootActivity): the same screen as
 * VideoAttestationUploadActivity ("path" extra, result 111 after the upload).
 */
public class VideoCreditUploadActivity extends VideoAttestationUploadActivity {
}
