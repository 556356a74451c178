/*
 * Checks the product JSON parser on a full response, a failure, a response without add-on
 * services, one with add-on services but no VendorIntro, and one with empty lists. BASE holds the
 * shared body without braces, so each case wraps it and adds its own AddService.
 */
package com.vallavex.zhuisu;

import static org.junit.Assert.*;

import com.vallavex.zhuisu.util.ProductInfo;
import com.vallavex.zhuisu.util.ProductJosnUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductJosnUtilTest {
	private static final String BASE = "\"BaseInfo\":[{\"key\":\"Origin\",\"text\":\"产地\",\"value\":\"杭州\"},"
			+ "{\"key\":\"LabelProof\",\"text\":\"标签\",\"value\":\"l.png\"},"
			+ "{\"key\":\"ProductName\",\"text\":\"品名\",\"value\":\"龙井\"},"
			+ "{\"key\":\"Count\",\"text\":\"查询次数\",\"value\":\"3\"},"
			+ "{\"key\":\"StatusDesc\",\"text\":\"状态\",\"value\":\"正品\",\"color\":\"#00FF00\"}],"
			+ "\"ProductInfo\":[{\"text\":\"生产\",\"data\":[{\"key\":\"ExpireDate\",\"text\":\"有效期\",\"value\":\"2027-01-01\"},"
			+ "{\"key\":\"CNProofSample\",\"value\":\"cn.png\"},{\"key\":\"InspectReport\",\"value\":\"r.pdf\"}]}],"
			+ "\"ExInfo\":[{\"key\":\"Attachment\",\"value\":\"a.pdf\"},{\"key\":\"Note\",\"value\":\"n\"}],"
			+ "\"Result\":0,\"Status\":1,\"TagType\":2";

	@Test
	public void fullResponse() {
		ProductInfo info = ProductJosnUtil.parseJSON("{" + BASE + ",\"AddService\":{\"ImageTextInfo\":\"图文\","
				+ "\"ActivityInfo\":{\"url\":\"u\"},\"SaleInfo\":{\"price\":\"88\"},\"GraphicIntro\":{\"mode\":2},"
				+ "\"VendorIntro\":{\"content\":\"厂家\",\"relprods\":[{\"name\":\"白茶\"}]}}}", new StringBuilder());
		// BaseInfo is reordered StatusDesc, Count, ProductName, then the rest in their original
		// order.
		assertEquals("StatusDesc", info.BaseInfo.get(0).key);
		assertEquals("Count", info.BaseInfo.get(1).key);
		assertEquals("ProductName", info.BaseInfo.get(2).key);
		assertEquals("Origin", info.BaseInfo.get(3).key);
		// Entries join as text:value with υ between them, and the color comes last under its own
		// label.
		assertEquals("状态:正品υ查询次数:3υ品名:龙井υ产地:杭州υ标签:l.pngυ检验字体颜色:#00FF00", info.getinfo());
		// The status line holds text:value pairs with two spaces after each, ending before
		// LabelProof.
		assertEquals("状态:正品  查询次数:3  品名:龙井  产地:杭州  ", info.getStatus());
		assertEquals("龙井", info.getProductname());
		assertEquals("#00FF00", info.getcolor());
		assertEquals("3", info.getCount());
		assertEquals("2027-01-01", info.getExpireDate());
		assertEquals("2027-01-01", info.getinfo("有效期"));
		// File lists collect CNProofSample and InspectReport values from ProductInfo data, and
		// Attachment values from ExInfo.
		assertEquals("[cn.png]", info.chineseurl.toString());
		assertEquals("[r.pdf]", info.InspectReportUrl.toString());
		assertEquals("[a.pdf]", info.otherFile.toString());
		assertEquals(2, info.exInfo.size());
		// Status 1 maps to Active and TagType 2 to Coating.
		assertEquals(ProductInfo.ProductStatus.Active, info.status);
		assertEquals(ProductInfo._TagType.Coating, info.tagType);
		assertEquals("图文", info.ImageTextInfo.content);
		assertEquals("88", info._saleinfo.price);
		assertEquals(2, info._graphicIntro.mode);
		assertEquals("白茶", info._VendorIntro.relprods.get(0).name);
	}

	@Test
	public void failureAndPartialResponses() {
		StringBuilder err = new StringBuilder();
		// A non-zero Result yields null, with FailInfo written into the caller's builder.
		assertNull(ProductJosnUtil.parseJSON("{\"Result\":1,\"FailInfo\":\"无此商品\"}", err));
		assertEquals("无此商品", err.toString());

		ProductInfo plain = ProductJosnUtil.parseJSON("{" + BASE + "}", new StringBuilder());
		assertEquals("龙井", plain.getProductname());
		// Without AddService the section objects still exist, only with empty fields.
		assertNull(plain.ImageTextInfo.content);
		assertTrue(plain._VendorIntro.relprods.isEmpty());

		// An AddService without VendorIntro keeps what was read before it.
		ProductInfo cut = ProductJosnUtil.parseJSON("{" + BASE + ",\"AddService\":{\"ImageTextInfo\":\"图\","
				+ "\"ActivityInfo\":{},\"SaleInfo\":{},\"GraphicIntro\":{}}}", new StringBuilder());
		assertEquals("图", cut.ImageTextInfo.content);
		assertNull(cut._VendorIntro.content);

		ProductInfo bare = ProductJosnUtil.parseJSON("{\"Result\":0,\"BaseInfo\":[],\"ProductInfo\":[]}",
				new StringBuilder());
		// Empty lists give the count 无 and an empty info string; an unknown tag type number falls
		// back to UnKnown.
		assertEquals("无", bare.getCount());
		assertEquals("", bare.getinfo());
		assertEquals(ProductInfo._TagType.UnKnown, ProductInfo._TagType.enumFromInt(7));
	}
}
