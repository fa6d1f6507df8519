/*
 * Checks the QR screen end to end: the labels show the extras, and the drawn code decodes back to
 * the ID's text.
 */
package com.example.agentapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    @Test
    public void showsTheAgentAndAQRCodeOfTheID() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCode.class)
                .putExtra("EXTRA_NAME", "Ana Reyes")
                .putExtra("EXTRA_AGENT_ID", 17);
        // setup() runs onCreate, so the bitmap is already drawn when the views are read.
        QRCode activity = Robolectric.buildActivity(QRCode.class, intent).setup().get();

        assertEquals("Ana Reyes", ((TextView) activity.findViewById(R.id.tvQRAgentName)).getText().toString());
        assertEquals("Agent ID: 17", ((TextView) activity.findViewById(R.id.tvQRAgentID)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView_QRCode)).getDrawable()).getBitmap();
        // Copies the bitmap's pixels as ARGB ints, row after row, the form RGBLuminanceSource
        // takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance back into black and white modules for the reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // ID 17 must come back as the text "17".
        assertEquals("17", new QRCodeReader().decode(image).getText());
    }
}
