/*
 * Drives the hotel search screen and the city and date pickers it opens, handing each picker's
 * result back to the search as the system would. City, price and keyword picks are checked against
 * the parameters the hotel list then sends. The date picker is checked for the stay dates it
 * accepts and refuses and for the check-in and check-out the search then stores on the
 * application. The Geocoder shadow fixes what reverse geocoding returns, so the located-address
 * test can expect a known street.
 */
package com.evvovio.appplatform.hotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel search with its city and stay-date pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotelSearchTest.PlaceGeocoder.class)
public class HotelSearchTest extends HotelScreens {

    /** The address the location stand-in's reverse geocode finds. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class: whatever coordinates and
         * max are passed, the result is this single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("长沙市");
            address.setAddressLine(0, "长沙市岳麓区麓山南路");
            return Collections.singletonList(address);
        }
    }

    /**
     * Two cities; tapping row 1 picks the one with id 12, which the search test expects as the
     * city parameter.
     */
    static final String CITIES = "{\"state\":1,\"list\":[{\"id\":\"11\",\"cityname\":\"北京\"},"
            + "{\"id\":\"12\",\"cityname\":\"长沙\"}]}";

    private static HotelSearchActivity search() {
        return start(HotelSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelSearchActivity.class).putExtra("parentname", "酒店查询"));
    }

    /** Hands the picker's result back to the screen that asked for it. */
    private static void returnResult(Activity caller, Intent request, Activity picker) {
        // The picker's result code and data are delivered to the caller's onActivityResult,
        // matched to the request that launched the picker, because Robolectric does not pass
        // results between separately built activities.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the calendar cell of the date (yyyy-MM-dd), moving to its month first. */
    private static void tapDay(HotelDateSelectorActivity picker, String date) {
        // The calendar cells carry a String[] tag whose fourth element is their yyyy-MM-dd date;
        // cells without a tag hold no date.
        GridView grid = (GridView) picker.findViewById(R.id.ds_gv_calendar);
        // At most 12 month steps are taken; a date further away is left to the cell search below,
        // which then throws.
        for (int step = 0; step < 12; step++) {
            // Cell 14, in the grid's third row, is read as belonging to the month on show.
            String[] midMonth = (String[]) cell(grid, 14).getTag(R.id.tag_second);
            // yyyy-MM prefixes compare lexicographically in date order: a target month before the
            // shown one gives a negative value and presses the previous-month button, a later one
            // the next-month button, and equal months stop the stepping.
            int order = date.substring(0, 7).compareTo(midMonth[3].substring(0, 7));
            if (order == 0) {
                break;
            }
            click(picker, order < 0 ? R.id.ds_ll_lastmonth : R.id.ds_ll_nextmonth);
        }
        // Every cell is scanned because the grid can also hold days of neighbouring months, and
        // only a cell whose date matches exactly is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String[] tag = (String[]) cell(grid, i).getTag(R.id.tag_second);
            if (tag != null && tag[3].equals(date)) {
                cell(grid, i).performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static TextView cell(GridView grid, int i) {
        // A fresh view is built from the adapter each time, so the tag read and the click
        // performed are those the adapter sets up for that position now.
        return (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.cgi_tv);
    }

    private static HotelDateSelectorActivity picker(Intent request) {
        return start(HotelDateSelectorActivity.class, request);
    }

    @Test
    public void searchSendsThePickedCityPriceAndKeyword() {
        // cities answers the city picker's list, and hotel answers the list screen the search
        // later opens.
        server.answer("cities", CITIES).answer("hotel", HOTELS);
        HotelSearchActivity search = search();
        click(search, R.id.address);
        Intent request = next(search, HotelAddressActivity.class);
        HotelAddressActivity cities = start(HotelAddressActivity.class, request);
        waitShown(cities, "长沙");
        // Row 1 is the second entry of CITIES.
        clickRow((AdapterView<?>) cities.findViewById(R.id.list), 1);
        returnResult(search, request, cities);
        click(search, R.id.price);
        // The price choices appear in a popup window rather than in the activity, so the list is
        // found in the last window; row 2 is expected to be the 151-300 band.
        clickRow((AdapterView<?>) lastWindow().findViewById(R.id.hotel_price), 2);
        // The surrounding spaces check that the keyword is trimmed before it is sent.
        type(search, R.id.hotel_name, " 湘江 ");
        click(search, R.id.search);

        assertEquals("长沙", ((TextView) search.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("151-300元", ((TextView) search.findViewById(R.id.tv_price)).getText().toString());
        // Searching only starts the list activity; its request goes out once open builds it, so
        // parameters are read after its first hotel appears.
        HotelCommonListActivity list = open(search, HotelCommonListActivity.class);
        waitShown(list, "湘江大酒店");
        assertEquals("12", server.param("hotel", "city"));
        assertEquals("湘江", server.param("hotel", "keyword"));
        assertEquals("151", server.param("hotel", "startprice"));
        assertEquals("300", server.param("hotel", "endprice"));
        assertEquals("1", server.param("hotel", "currentPage"));
    }

    @Test
    public void myPlaceGivesTheLocatedAddressToTheSearch() {
        // A position is located before the city screen opens, so its my-place row can show the
        // address the Geocoder shadow returns.
        TestServer.locate(28.18, 112.94);
        server.answer("cities", CITIES).answer("hotel", HOTELS);
        HotelSearchActivity search = search();
        click(search, R.id.address);
        Intent request = next(search, HotelAddressActivity.class);
        HotelAddressActivity cities = start(HotelAddressActivity.class, request);
        waitShown(cities, "长沙市岳麓区麓山南路");
        click(cities, R.id.my_place);
        returnResult(search, request, cities);
        click(search, R.id.search);

        assertTrue(shown(search).contains("长沙市岳麓区麓山南路"));
        open(search, HotelCommonListActivity.class);
        // The list sends its request in the background, so the test waits for it before reading
        // the address parameter.
        TestServer.waitFor(() -> server.last("hotel") != null);
        assertEquals("长沙市岳麓区麓山南路", server.param("hotel", "address"));
    }

    @Test
    public void myPlaceGivesTheCityOfAFixThatNamesIt() {
        server.answer("cities", CITIES);
        HotelAddressActivity cities = start(HotelAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelAddressActivity.class));
        // The screen's location listener is read by reflection so a fix can be delivered to it
        // directly; this fix names its city, and that name is expected back as the result's
        // address extra.
        BDLocationListener listener = ReflectionHelpers.getField(cities, "locationlistener");
        listener.onReceiveLocation(new BDLocation(28.18, 112.94, "长沙市"));
        click(cities, R.id.my_place);
        assertEquals("长沙市", shadowOf(cities).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void pickedStayDatesAreShownAndKeptForBooking() {
        // Check-in is today plus 3 days and check-out 2 days after that, both yyyy-MM-dd.
        String in = Common.getDate(Common.getToday(), 3);
        String out = Common.getDate(in, 2);
        HotelSearchActivity search = search();
        click(search, R.id.check_day);
        Intent request = next(search, HotelDateSelectorActivity.class);
        HotelDateSelectorActivity picker = picker(request);
        tapDay(picker, in);
        // The first tap sets only check-in: the picker shows its back-date prompt and stays open
        // for the second tap.
        assertEquals(picker.getString(R.string.hotel_backdate), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        tapDay(picker, out);

        // Finishing after the second tap is what sets the result; the array's first two elements
        // are the picked dates.
        assertTrue(picker.isFinishing());
        assertArrayEquals(new String[] {in, out, "", "0"}, shadowOf(picker).getResultIntent().getStringArrayExtra("flightdate"));
        returnResult(search, request, picker);
        // The search screen shows the check-in as its day digits (characters 8 onward) and the
        // check-out month as its two month digits followed by 月.
        assertEquals(in.substring(8), ((TextView) search.findViewById(R.id.in_day)).getText().toString());
        assertEquals(out.substring(5, 7) + "月", ((TextView) search.findViewById(R.id.out_month)).getText().toString());
        click(search, R.id.search);
        // The stay is checked on the application singleton after the search button is pressed.
        assertEquals(in, BaseApplication.getInstance().getCheckIn());
        assertEquals(out, BaseApplication.getInstance().getCheckOut());
    }

    @Test
    public void datePickerOpensOnAStayInTheYearBeforeLast() {
        // A stay on 15 June two years back is outside the half-year window the picker enforces on
        // taps, yet the picker must still open on that stay's month.
        LocalDate in = LocalDate.now().minusYears(2).withMonth(6).withDayOfMonth(15);
        HotelDateSelectorActivity picker = picker(new Intent(RuntimeEnvironment.getApplication(),
                HotelDateSelectorActivity.class).putExtra("selectedDate", in.toString())
                .putExtra("flightdate", new String[] {in.toString(), in.toString(), "", "0"}));
        // The heading is the year, 年, the month without a leading zero, then 月.
        assertEquals(in.getYear() + "年" + in.getMonthValue() + "月",
                ((TextView) picker.findViewById(R.id.ds_tv_yearmonth)).getText().toString());
    }

    @Test
    public void datePickerRefusesDatesOutsideTheRules() {
        String today = Common.getToday();
        HotelSearchActivity search = search();
        click(search, R.id.check_day);
        HotelDateSelectorActivity picker = picker(next(search, HotelDateSelectorActivity.class));

        // Yesterday is refused for being before today.
        tapDay(picker, Common.getDate(today, -1));
        assertEquals("所选日期不能早于今天", ShadowToast.getTextOfLatestToast());
        // One day past the half-year limit is refused.
        tapDay(picker, Common.getDate(Common.getTodayHalfYearLater(), 1));
        assertEquals("所选日期需在半年以内", ShadowToast.getTextOfLatestToast());
        String in = Common.getDate(today, 1);
        // Tapping the same day twice makes check-out equal check-in, which is refused with the
        // leave-date error.
        tapDay(picker, in);
        tapDay(picker, in);
        assertEquals(picker.getString(R.string.hotel_leave_date_error), ShadowToast.getTextOfLatestToast());
        // With check-in still set to tomorrow, a check-out one month plus one day later goes past
        // the one-month limit.
        tapDay(picker, Common.getDate(Common.getDateAfterMonth(in, 1, 0), 1));
        assertEquals("预定时长不能超过一个月", ShadowToast.getTextOfLatestToast());
        // None of the refused taps finishes the picker.
        assertFalse(picker.isFinishing());
    }
}
