/*
 * Checks CSVParser's readers against the app's bundled business data, using Robolectric's
 * application as the Context. One test pins the row order and every column of one row. Another
 * pins the lookups, which ignore case and match substrings. The last checks that isCategory and
 * isBusiness both match case exactly. The expected names come from HomeTest.NAMES, so both test
 * classes rely on the same data rows.
 */
package com.search.bion;

import static com.search.bion.HomeTest.NAMES;
import static com.search.bion.HomeTest.names;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.search.bion.Custom.CSVParser;
import com.search.bion.Models.BusinessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CSVParserTest {

    /**
     * CSVParser takes a Context on each call; the Robolectric application provides one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getBusinessesSkipsTheHeaderAndReadsEveryColumn() throws IOException {
        // With no search text, getBusinessesByName returns plain names in file order, equal to the
        // names taken from the full models.
        assertEquals(NAMES, names(CSVParser.getBusinesses(context)));
        assertEquals(NAMES, CSVParser.getBusinessesByName(context));

        // Index 1 holds id 2, the second data row, so the header line is not returned as a
        // business.
        BusinessModel panorama = CSVParser.getBusinesses(context).get(1);
        assertEquals(2, panorama.getBusinessId());
        assertEquals("Хотели", panorama.getBusinessCategory());
        // The comma inside this district value stays within one field instead of splitting the
        // row.
        assertEquals("Карпош,Центар", panorama.getBusinessDistrict());
        assertEquals("booking@panorama.example", panorama.getBusinessEmail());
        // Each location comes back as a latitude and a longitude at the same index. Delta 0
        // demands exact float values.
        assertArrayEquals(new float[]{42.005f, 41.995f}, panorama.getBusinessLatitude(), 0);
        assertArrayEquals(new float[]{21.39f, 21.43f}, panorama.getBusinessLongitude(), 0);
        assertArrayEquals(new String[]{"http://images.example/panorama-1.jpg"}, panorama.getBusinessImages());
        assertEquals(50, panorama.getBusinessLikes());
        assertEquals(1, panorama.getBusinessPremium());
    }

    @Test
    public void lookupsMatchCaseInsensitiveSubstringsOfTheirColumns() throws IOException {
        // Premium rows keep file order: the first, second and fifth businesses.
        assertEquals(Arrays.asList("Тврдина", "Хотел Ресторан Панорама", "Кафе Дон"),
                names(CSVParser.getPremiumBusinesses(context)));
        // Lowercase "ресторани" still matches the category, so the comparison ignores case.
        assertEquals(Arrays.asList("Тврдина", "Ресторан Скопско Мезе"),
                names(CSVParser.getBusinessesByCategory(context, "ресторани")));
        // Uppercase "РЕСТОРАН" matches names that contain the word anywhere, not only at the
        // start.
        assertEquals(Arrays.asList("Хотел Ресторан Панорама", "Ресторан Скопско Мезе"),
                names(CSVParser.getBusinessesByName(context, "РЕСТОРАН")));
        // "Центар" is found inside Панорама's two-district value "Карпош,Центар".
        assertEquals(Arrays.asList("Тврдина", "Хотел Ресторан Панорама"),
                names(CSVParser.getBusinessesByDistrict(context, "Центар")));
        assertEquals(Arrays.asList("Хотел Ресторан Панорама"),
                names(CSVParser.getBusinessesByCategoryAndDistrict(context, "хотели", "карпош")));
        // Both conditions must hold on the same row, and no restaurant lies in Карпош.
        assertEquals(0, CSVParser.getBusinessesByCategoryAndDistrict(context, "Ресторани", "Карпош").size());
        assertEquals(Arrays.asList("Ресторан Скопско Мезе"),
                names(CSVParser.getBusinessesByNameAndDistrict(context, "ресторан", "Чаир")));
        assertEquals(Arrays.asList("Хотел Ресторан Панорама"),
                names(CSVParser.getBusinessesByStreet(context, "партизански")));
    }

    @Test
    public void isCategoryAndIsBusinessAreCaseSensitive() throws IOException {
        // Unlike the lookups, these checks match case exactly, so the lowercase forms fail.
        assertTrue(CSVParser.isCategory(context, "Аптеки"));
        assertFalse(CSVParser.isCategory(context, "аптеки"));
        assertTrue(CSVParser.isBusiness(context, "Дон"));
        assertFalse(CSVParser.isBusiness(context, "дон"));
    }
}
