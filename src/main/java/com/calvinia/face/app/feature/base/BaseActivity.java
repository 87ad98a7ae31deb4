package com.calvinia.face.app.feature.base;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
