package com.valvatec.capp.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A screen that reads NFC tags while it is in front: the text of a tag's first NDEF text record is
 * handed to {@link #getNFCInfoSuccess}, which by default passes it on to {@link #onAccountReceived}.
 */
public abstract class NFCActivity extends BaseActivity {

    private NfcAdapter mNfcAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String text = readNdefText(intent);
        if (text != null) {
            getNFCInfoSuccess(text);
        }
    }

    /** Called with the text read from a tag. */
    protected void getNFCInfoSuccess(String nfcInfo) {
        onAccountReceived(nfcInfo);
    }

    /** Called with the account payload read from a tag. */
    public abstract void onAccountReceived(String account);

    private static String readNdefText(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return null;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    // NDEF text record: status byte (bit 7 = UTF-16, bits 0-5 = language length),
                    // language code, text.
                    byte[] payload = record.getPayload();
                    Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
                    int languageLength = payload[0] & 0x3F;
                    return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
                }
            }
        }
        return null;
    }
}
