/*
 * Opens the company and feng shui tabs on an app loaded with its catalogue. Each must show its
 * page from the downloaded files, in the current language, with a back button that returns to the
 * main list. The open helper does the whole round trip and hands back the loaded URL for the test
 * to compare.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRMainList;
import it.para.tempotest.views.web.PRWeb;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends PRHost {

	private static String open(PRMain main, int tab, String title) {
		main.findViewById(tab).performClick();
		PRWeb web = content(main, PRWeb.class);
		assertNotNull(web);
		assertEquals(title, ((TextView) web.findViewById(R.id.pr_web_title)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.pr_web_webview)).getLastLoadedUrl();
		assertTrue(url, new File(url.substring("file://".length())).isFile());
		ImageButton back = web.findViewById(R.id.pr_web_btn_back);
		int image = PRTranslations.dbLangIdentifier(main).equals("en") ? R.drawable.btn_back_en : R.drawable.btn_back_it;
		assertEquals(image, shadowOf(back.getDrawable()).getCreatedFromResId());
		back.performClick();
		assertNotNull(content(main, PRMainList.class));
		return url;
	}

	@Test
	public void companyAndFengShuiShowTheDownloadedPages() throws Exception {
		PRMain main = startWithCatalogue();
		String path = PRHelper.saveLocation(main);
		// The save location is joined straight to the language folder, so the test expects it to
		// end in a separator.
		assertEquals("file://" + path + "it/Istituzionale_it.html", open(main, R.id.main_tab_item_3, "AZIENDA"));
		assertEquals("file://" + path + "it/PresentazioneNuovaCollezioneFengShui_it.html", open(main, R.id.main_tab_item_4, "FENG SHUI"));
		PRTranslations.setLanguageByIndex(main, 1);
		assertEquals("file://" + path + "en/Istituzionale_en.html", open(main, R.id.main_tab_item_3, "COMPANY"));
	}
}
