/*
 * Buys a 6.5-yuan prop through the first pay SDK twice, unpaid and then paid, with MiCommplatform
 * answering as the test sets it. It checks the results GameNative receives, the billed amount, and
 * the rows written to db_record.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.hq.GameNative;
import org.hq.config.GameProps;
import org.hq.sdk.BasePay;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class PayTest extends AppTestBase {

    @After
    public void unpaid() {
        // getInstance is shared, so resetting the result keeps a paid answer from reaching the
        // next test.
        MiCommplatform.getInstance().setPayResult(MiCommplatform.CODE_UNPAID);
    }

    @Test
    public void aPropIsBoughtOnlyWhenBillingAnswersPaid() throws Exception {
        BasePay pay = launch().pays.get(0);
        GameProps sword = new GameProps(7, "1", 6.5f, "sword", "a sword");

        pay.pay(sword);
        waitFor(() -> GameNative.received.contains("buy 7 false"));

        MiCommplatform.getInstance().setPayResult(0);
        pay.pay(sword);
        waitFor(() -> GameNative.received.contains("buy 7 true"));
        // The billing request is expected to carry 6 for the 6.5 price, while the record below
        // keeps 650 fen.
        assertEquals(6, MiCommplatform.getInstance().lastBuyInfo.getAmount());

        SQLiteDatabase db = UP.app.openOrCreateDatabase(Module.DB_NAME, 0, null);
        try (Cursor rows = db.rawQuery("SELECT value FROM db_record WHERE type = ?", new String[] {"str"})) {
            // Two rows of type str are expected. The last one describes the paid attempt: fee 650
            // (6.5 × 100), result 0, and an orderId starting with mi_.
            assertEquals(2, rows.getCount());
            rows.moveToLast();
            JSONObject record = new JSONObject(rows.getString(0));
            assertEquals("set_backend_result", record.getString("op"));
            assertEquals(650, record.getInt("fee"));
            assertEquals(0, record.getInt("result"));
            assertTrue(record.getString("orderId").startsWith("mi_"));
        } finally {
            db.close();
        }
    }
}
