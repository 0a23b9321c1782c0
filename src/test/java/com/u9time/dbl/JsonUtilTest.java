/*
 * Pins down how JsonUtil fills typed objects from a String, a JSONObject or an InputStream. Text
 * values are converted to numbers, booleans, enums and dates, nested objects and lists are filled,
 * aliases and ignored fields are honoured, and input that cannot be parsed gives null. Order
 * covers the single-object path, and Shop covers the template path that fills a list field.
 */
package com.u9time.dbl;

import static org.junit.Assert.*;

import com.obreno.platform.tools.json.JsonUtil;
import com.obreno.platform.tools.json.anotation.DateFormat;
import com.obreno.platform.tools.json.anotation.IgnoreValue;
import com.obreno.platform.tools.json.anotation.JsonAlias;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilTest {

	public enum Kind { GEM, CARD }

	public static class Item {
		private String name;
		private int count;
		public void setName(String name) { this.name = name; }
		public void setCount(int count) { this.count = count; }
	}

	public static class Order {
		/**
		 * ORDER holds both sn:B and order_sn:A and the test expects A, so order_sn takes
		 * precedence here.
		 */
		@JsonAlias(name = {"order_sn", "sn"})
		private String sn;
		private long time;
		private double price;
		private float rate;
		private boolean isVip;
		private int level;
		/**
		 * The field keeps its initial value kept even though ORDER sends leaked.
		 */
		@IgnoreValue
		private String secret = "kept";
		/**
		 * time = false reads the value as text in the pattern, so 2024-02-03 gives midnight of
		 * that day in local time.
		 */
		@DateFormat(value = "yyyy-MM-dd", time = false)
		private Date day;
		/**
		 * The default annotation reads the value as epoch milliseconds, so paid 1000 becomes new
		 * Date(1000).
		 */
		@DateFormat
		private Date paid;
		private Kind kind;
		private Item first;
		private List<Item> items;
		private List<String> tags;
		private java.sql.Date issued;
		/**
		 * On a String field the pattern rewrites the text: 2024-2-3 becomes 2024-02-03.
		 */
		@DateFormat(value = "yyyy-MM-dd", time = false)
		private String shipped;
		private List<Long> ids;
		public void setSn(String sn) { this.sn = sn; }
		public void setTime(long time) { this.time = time; }
		public void setPrice(double price) { this.price = price; }
		public void setRate(float rate) { this.rate = rate; }
		public void setVip(boolean isVip) { this.isVip = isVip; }
		public void setLevel(int level) { this.level = level; }
		public void setSecret(String secret) { this.secret = secret; }
		public void setDay(Date day) { this.day = day; }
		public void setPaid(Date paid) { this.paid = paid; }
		public void setKind(Kind kind) { this.kind = kind; }
		public void setFirst(Item first) { this.first = first; }
		public void setItems(List<Item> items) { this.items = items; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public void setIssued(java.sql.Date issued) { this.issued = issued; }
		public void setShipped(String shipped) { this.shipped = shipped; }
		public void setIds(List<Long> ids) { this.ids = ids; }
	}

	/**
	 * Almost every scalar is a quoted string, so numbers and booleans are parsed from text; level
	 * is empty and must give 0, while paid, issued and ids are real JSON numbers.
	 */
	private static final String ORDER = "{\"sn\":\"B\",\"order_sn\":\"A\",\"time\":\"1700000000000\",\"price\":\"6.5\",\"rate\":\"0.5\","
			+ "\"isVip\":\"true\",\"level\":\"\",\"secret\":\"leaked\",\"day\":\"2024-02-03\",\"paid\":1000,\"kind\":\"CARD\","
			+ "\"first\":{\"name\":\"gem\",\"count\":\"2\"},\"items\":[{\"name\":\"a\",\"count\":\"1\"},{\"name\":\"b\"}],\"tags\":[\"x\",\"y\"],"
			+ "\"issued\":1000,\"shipped\":\"2024-2-3\",\"ids\":[1,2]}";

	@Test
	public void anObjectIsFilledFromAStringAJsonObjectOrAStream() throws Exception {
		JsonUtil util = new JsonUtil();
		// The same assertions run on each of the three input forms.
		for (Order order : new Order[] {util.parserJson(ORDER, Order.class), util.parserJson(new JSONObject(ORDER), Order.class),
				util.parserJson(new ByteArrayInputStream(ORDER.getBytes(StandardCharsets.UTF_8)), Order.class)}) {
			assertEquals("A", order.sn);
			assertEquals(1700000000000L, order.time);
			assertEquals(6.5, order.price, 0);
			assertEquals(0.5f, order.rate, 0);
			assertTrue(order.isVip);
			assertEquals(0, order.level);
			assertEquals("kept", order.secret);
			assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-02-03"), order.day);
			assertEquals(new Date(1000), order.paid);
			assertEquals(Kind.CARD, order.kind);
			assertEquals("gem", order.first.name);
			assertEquals(2, order.first.count);
			assertEquals(2, order.items.size());
			assertEquals("b", order.items.get(1).name);
			assertEquals(List.of("x", "y"), order.tags);
			assertEquals(new java.sql.Date(1000), order.issued);
			assertEquals("2024-02-03", order.shipped);
			assertEquals(List.of(1L, 2L), order.ids);
		}
		// Text that cannot be parsed gives null instead of throwing.
		assertNull(util.parserJson("not json", Order.class));
	}

	public static class Shop {
		/**
		 * The input's goods key reaches this field through the alias.
		 */
		@JsonAlias(name = {"goods", "items"})
		private List<Item> items;
		private String name;
		public void setItems(List<Item> items) { this.items = items; }
		public void setName(String name) { this.name = name; }
	}

	@Test
	public void aListIsFilledFromATemplate() {
		// The call names the field items, its element class Item and the container List, and the
		// list is found through the goods alias.
		Shop shop = new JsonUtil().parserJsonFromTemplete("{\"name\":\"s\",\"goods\":[{\"name\":\"a\",\"count\":\"3\"}]}",
				"items", Shop.class, Item.class, List.class);
		assertEquals("s", shop.name);
		assertEquals(3, shop.items.get(0).count);
		// Without the list in the input, the whole result is null, not a Shop with null items.
		assertNull(new JsonUtil().parserJsonFromTemplete("{\"name\":\"s\"}", "items", Shop.class, Item.class, List.class));
	}
}
