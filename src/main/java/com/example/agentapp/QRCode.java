/*
 * Builds the agent card: the name and ID come from the launching intent, and the ID's decimal text
 * is drawn pixel by pixel as a QR code into the image view.
 */
package com.example.agentapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the agent's name and ID from the EXTRA_NAME and EXTRA_AGENT_ID extras, with a QR code of
 * the ID.
 */
public class QRCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        ImageView qrCode = findViewById(R.id.imgView_QRCode);
        TextView agentName = findViewById(R.id.tvQRAgentName);
        TextView agentID = findViewById(R.id.tvQRAgentID);

        // A missing extra gives -1, which is then shown and encoded like any other ID.
        int agentId = getIntent().getIntExtra("EXTRA_AGENT_ID", -1);
        agentName.setText(getIntent().getStringExtra("EXTRA_NAME"));
        agentID.setText("Agent ID: " + agentId);

        try {
            // Asks for a 512 by 512 matrix; an encoding error is only printed and leaves the image
            // empty.
            BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(agentId), BarcodeFormat.QR_CODE, 512, 512);
            // RGB_565 is enough because every pixel is set to either black or white below.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // A set module becomes black, an unset one white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
