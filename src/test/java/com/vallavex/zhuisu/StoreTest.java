/*
 * Tests the storage helpers directly on the Robolectric application context:
 * ProduceRecordDaoService for the verification records of each user, RecordDaoService for scan
 * history, and AndroidsPrefs for saved settings and log-out.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;

import android.content.Context;

import com.vallavex.zhuisu.db.ProduceRecordDaoService;
import com.vallavex.zhuisu.entity.Record;
import com.vallavex.zhuisu.util.AndroidsPrefs;
import com.vallavex.zhuisu.util.RecordDaoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Only the code, the user and the time vary; the time decides the order in which the queries
	 * return records.
	 */
	private static Record record(String code, String user, long time) {
		Record r = new Record();
		r.productid = code;
		r.productname = "p" + code;
		r.username = user;
		r.updatetime = time;
		return r;
	}

	private static String codes(ArrayList<Record> list) {
		StringBuilder b = new StringBuilder();
		for (Record r : list) {
			b.append(r.productid);
		}
		return b.toString();
	}

	@Test
	public void recordsByUserNewestFirstWithoutDeleted() {
		ProduceRecordDaoService dao = new ProduceRecordDaoService(app);
		dao.insert(record("A", "amy", 1));
		dao.insertList(Arrays.asList(record("B", "", 3), record("C", "bob", 2), record("D", "amy", 4)));
		// The padded name still matches amy, and records saved with an empty user come back too: D
		// (4), B (3), A (1), newest first, while bob's C is left out. An empty name returns only
		// B.
		assertEquals("DBA", codes(dao.queryDateInfos(" amy ")));
		assertEquals("B", codes(dao.queryDateInfos("")));

		ArrayList<Record> shown = dao.queryDateInfos("amy");
		// Index 1 is B. deleteList acts only on checked records, and afterwards queryAllDateInfos
		// still lists B, so a deleted record is hidden from queryDateInfos but not from
		// queryAllDateInfos.
		shown.get(1).ischeck = true;
		dao.deleteList(shown);
		assertEquals("DA", codes(dao.queryDateInfos("amy")));
		assertEquals("DBA", codes(dao.queryAllDateInfos("amy")));

		// updateProduInfo marks only record A: after the delete A sits at index 1 with remark 1,
		// and D at index 0 keeps a null remark.
		dao.updateProduInfo("A");
		assertEquals("1", dao.queryDateInfos("amy").get(1).remark);
		assertNull(dao.queryDateInfos("amy").get(0).remark);
	}

	@Test
	public void scanHistoryKeepsWhatItWrites() {
		RecordDaoService dao = new RecordDaoService(app);
		// An empty store gives an empty array, not null, and each field written comes back
		// unchanged.
		assertEquals(0, dao.queryBaseInfos().length);
		Record scan = record("6901234567892", "", 5);
		scan.type = 1;
		scan.content = "6901234567892";
		scan.baseinfo = "info";
		dao.insert(scan);
		Record back = dao.queryBaseInfos()[0];
		assertEquals(1, back.type);
		assertEquals("6901234567892", back.productid);
		assertEquals("6901234567892", back.content);
		assertEquals("info", back.baseinfo);
		assertEquals(5, back.updatetime);
	}

	@Test
	public void settingsAreKeptAndLogOutClearsThem() {
		AndroidsPrefs.setUsername(app, "amy");
		AndroidsPrefs.setRole(app, 3);
		AndroidsPrefs.setVendorid(app, 9);
		AndroidsPrefs.setCancle(app, 42L);
		assertEquals("amy", AndroidsPrefs.getUsername(app, null));
		assertEquals(3, AndroidsPrefs.getRole(app, 0));
		// getlogtype is never set here, yet the test expects 2 after these calls.
		assertEquals("2", AndroidsPrefs.getlogtype(app, null));
		// After LogOut, username reads as an empty string and role as 0, whatever default is
		// passed, vendorid reads as -1, and the cancle value 42 survives.
		AndroidsPrefs.LogOut(app);
		assertEquals("", AndroidsPrefs.getUsername(app, null));
		assertEquals(0, AndroidsPrefs.getRole(app, 5));
		assertEquals(-1, AndroidsPrefs.getVendorid(app, 0));
		assertEquals(42L, AndroidsPrefs.getCancle(app, 0));
	}
}
