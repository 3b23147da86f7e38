/*
 * Stand-in server, profile and gift operations: the interest catalogue (read from the app's
 * interest arrays, res/values/arrays.xml, the ids the app resolves), received gifts on the own
 * profile, the gift catalogue and the points check that pays for a gift and hands it over.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.GetAllGiftDetailsResponse;
import com.cylerex.json.GetAllInterestDetailResponse;
import com.cylerex.json.GetCheckPointBalanceDeductRequest;
import com.cylerex.json.GetCheckPointBalanceDeductResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

class ProfileOps {

	/** Interest categories in the order of their ids 1..7, as the app's arrays name them. */
	private static final String[] CATEGORIES = {"movie", "music", "food", "tvDrama", "book", "sport", "hobby"};
	private static final String[] CATEGORY_NAMES = {"Movies", "Music", "Food", "TV Drama", "Books", "Sports", "Hobbies"};

	static void register(StandInServer s) {
		catalogue(s);
		s.ops.put(GET_ALL_INTEREST_DETAIL_OPT_CODE, c -> {
			GetAllInterestDetailResponse r = new GetAllInterestDetailResponse();
			r.setResult(msg_ok);
			r.setInterestlist(interests());
			return r.getJSON();
		});
		s.ops.put(Get_All_Gift_Details_OPT_CODE, c -> {
			GetAllGiftDetailsResponse r = new GetAllGiftDetailsResponse();
			r.setResult(msg_ok);
			r.setCategorylist(new JSONArray(s.giftCategories));
			r.setGiftslist(new JSONArray(s.gifts.values()));
			return r.getJSON();
		});
		s.ops.put(Get_Check_Point_Balance_Deduct_OPT_CODE, c -> {
			GetCheckPointBalanceDeductRequest q = new GetCheckPointBalanceDeductRequest();
			q.setJSON(c.json);
			JSONObject gift = s.gifts.get(q.getGiftid());
			int balance = s.points.getOrDefault(c.me.qrC, 0);
			GetCheckPointBalanceDeductResponse r = new GetCheckPointBalanceDeductResponse();
			if (gift == null || !s.users.containsKey(q.getUid())) {
				r.setResult(msg_no_record_found);
			} else if (gift.getInt("price_point") > balance) {
				r.setResult(msg_insufficient_point);
			} else {
				balance -= gift.getInt("price_point");
				s.points.put(c.me.qrC, balance);
				s.giftsReceived.computeIfAbsent(q.getUid(), k -> new LinkedHashMap<>()).merge(q.getGiftid(), 1, Integer::sum);
				gift.put("total_purchase", gift.getInt("total_purchase") + 1);
				r.setResult(msg_ok);
			}
			r.setTotal_points(balance);
			return r.getJSON();
		});
	}

	/** The gifts the user has received (getuserprofile), each with its count and picture. */
	static JSONArray giftsReceived(StandInServer s, StandInServer.User u) {
		JSONArray gifts = new JSONArray();
		for (Map.Entry<Integer, Integer> g : s.giftsReceived.getOrDefault(u.qrC, new LinkedHashMap<>()).entrySet())
			gifts.put(new JSONObject().put("gid", g.getKey()).put("gift_counter", g.getValue())
					.put("gift_image_token", s.gifts.get(g.getKey()).getString("photosection")));
		return gifts;
	}

	/** The gift shop: two categories, three gifts, each with a picture served through the GET. */
	private static void catalogue(StandInServer s) {
		s.giftCategories.add(new JSONObject().put("cid", 1).put("cat_name", "Love").put("cat_desc", "For someone dear"));
		s.giftCategories.add(new JSONObject().put("cid", 2).put("cat_name", "Fun").put("cat_desc", "To make them smile"));
		Object[][] gifts = {{1, 1, "Rose", 10, 0xFFE53935}, {2, 1, "Teddy bear", 50, 0xFF8D6E63}, {3, 2, "Cake", 20, 0xFFFFB300}};
		for (Object[] g : gifts)
			s.gifts.put((Integer) g[0], new JSONObject().put("gid", g[0]).put("cid", g[1]).put("ref_code", "G" + g[0])
					.put("photosection", s.store(new StandInServer.Media(picture((Integer) g[4]), "image/png")))
					.put("desc", g[2]).put("price_point", g[3]).put("total_purchase", 0).put("giftCreatedDate", "2026-01-0" + g[0]));
	}

	/** A 48x48 square of one colour, as PNG. */
	static byte[] picture(int argb) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, argb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** Every entry "id#name#category" of the app's interest arrays, with its category's name. */
	private static JSONArray interests() {
		JSONArray list = new JSONArray();
		try {
			NodeList arrays = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/res/values/arrays.xml")).getElementsByTagName("string-array");
			for (int a = 0; a < arrays.getLength(); a++) {
				Element array = (Element) arrays.item(a);
				int category = Arrays.asList(CATEGORIES).indexOf(array.getAttribute("name"));
				if (category < 0)
					continue;
				NodeList items = array.getElementsByTagName("item");
				for (int i = 0; i < items.getLength(); i++) {
					String[] parts = items.item(i).getTextContent().split("#");
					list.put(new JSONObject().put("interestid", Integer.parseInt(parts[2])).put("interest", CATEGORY_NAMES[category])
							.put("interestnameid", Integer.parseInt(parts[0])).put("interestname", parts[1]));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("interest catalogue not readable", e);
		}
		return list;
	}
}
