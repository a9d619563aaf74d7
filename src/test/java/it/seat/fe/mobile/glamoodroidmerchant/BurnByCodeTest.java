/*
 * Drives the manual burn screen reached from the main menu. Each check types a coupon code and a
 * receipt code, presses wannaburn and reads the dialog that answers, whose text joins coupon id,
 * title, a count for groups and the button labels with |. It covers a single burn, a group burn
 * started with PROCEDI, the service's error replies and a coupon burned by another screen
 * meanwhile.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BurnByCodeTest extends ServerTest {

	private BurnByCodeActivity open() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.code_burn).performClick();
		return next(main, BurnByCodeActivity.class);
	}

	private static String field(BurnByCodeActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Types the two codes and asks; gives what the dialog that answers shows. */
	private static String enter(final BurnByCodeActivity activity, String coupon, String receipt) throws Exception {
		((EditText) activity.findViewById(R.id.couponId)).setText(coupon);
		((EditText) activity.findViewById(R.id.caouponCheckCode)).setText(receipt);
		return dialogAfter(() -> activity.findViewById(R.id.wannaburn).performClick());
	}

	@Test
	public void singleCouponIsBurnedOnce() throws Exception {
		BurnByCodeActivity activity = open();
		// A single coupon: id, title, then ANNULLA and BRUCIA, with no count.
		assertEquals("C1001|Pizza e birra per due|ANNULLA|BRUCIA|", enter(activity, "C1001", "R1001"));
		assertTrue(dialogAfter(() -> press(BRUCIA)).contains("Bruciatura Coupon Completata"));
		press(OK);
		assertTrue(enter(activity, "C1001", "R1001").contains("Coupon non bruciabile: stato BURNED"));
	}

	@Test
	public void severalCouponsAreBurnedTogether() throws Exception {
		BurnByCodeActivity activity = open();
		// A group shows its count, 2 here, and PROCEDI instead of BRUCIA.
		assertEquals("C2001|Pizza e birra per quattro|2|ANNULLA|PROCEDI|", enter(activity, "C2001", "R2001"));
		press(PROCEDI);
		// checked against the related coupons of the first answer
		assertEquals("C2001|Pizza e birra per quattro|ANNULLA|BRUCIA|", enter(activity, "C2003", "R2003"));
		assertTrue(dialogAfter(() -> press(BRUCIA)).contains("Bruciatura Coupon Completata"));
		press(OK);
		assertTrue(enter(activity, "C2003", "R2003").contains("stato BURNED"));
	}

	@Test
	public void errorsAreShown() throws Exception {
		BurnByCodeActivity activity = open();
		assertTrue(enter(activity, "C1001", "R9999").contains("Codice Ricevuta non corretto"));
		press(OK);
		// After a wrong receipt the coupon code stays and only the receipt field is cleared.
		assertEquals("C1001", field(activity, R.id.couponId));
		assertEquals("", field(activity, R.id.caouponCheckCode));

		assertTrue(enter(activity, "C9999", "R9999").contains("Coupon inesistente"));
		press(OK);
		assertTrue(enter(activity, "C3001", "R3001").contains("Offerta non bruciabile da app"));
		press(OK);
		assertTrue(enter(activity, "C1003", "R1003").contains("Coupon scaduto il 2013-01-31"));
		press(OK);
		assertTrue(enter(activity, "C1002", "R1002").contains("Coupon non bruciabile: stato BURNED"));
		press(OK);

		enter(activity, "C2001", "R2001");
		press(PROCEDI);
		// A coupon outside the started group is refused.
		assertTrue(enter(activity, "C1001", "R1001").contains("Codice coupon o ricevuta non valido"));
		press(OK);
	}

	@Test
	public void couponsBurnedMeanwhileAreNamed() throws Exception {
		BurnByCodeActivity first = open();
		enter(first, "C1001", "R1001");
		// The first answer is kept now, before the second screen's dialogs replace the latest one.
		AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
		BurnByCodeActivity other = open();
		enter(other, "C1001", "R1001");
		dialogAfter(() -> press(BRUCIA));
		press(OK);

		// Burning from the older dialog names the coupon the other screen already burned.
		assertTrue(dialogAfter(() -> press(offered, BRUCIA)).contains("Non sono stati aggiornati i coupon: C1001"));
	}
}
