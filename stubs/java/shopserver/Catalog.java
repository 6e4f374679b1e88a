// Stands in for the shop's backend server: home page, categories, goods lists, search, filters,
// goods detail and description, warehouses and videos.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.price;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalog {
    static final Map<String, Object> GOODS_TRAILER = m("id", "", "goods_id", "", "name", "", "brief", "",
            "shop_price", "", "market_price", "", "img", m("thumb", "", "url", ""));
    private final Store st;

    Catalog(ShopServer s) {
        st = s.store;
        s.on("/home/data", 'P', r -> {
            List<Object> player = new ArrayList<>();
            for (String[] b : st.banners) {
                Store.Goods g = st.goods.get(b[0]);
                player.add(m("goods_id", b[0], "photo", m("thumb", r.abs(b[1]), "url", r.abs(b[1])), "description", g == null ? "" : g.name));
            }
            return m("player", player);
        });
        s.on("/home/category/list", 'P', r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Cat c : st.children("0")) {
                List<Object> kids = new ArrayList<>();
                for (Store.Cat k : st.children(c.id)) kids.add(m("id", k.id, "name", k.name, "cat_img", r.abs(k.img)));
                out.add(m("id", c.id, "name", c.name, "cat_img", r.abs(c.img), "cat_desc", c.desc, "cat_id", kids));
            }
            return out;
        });
        s.on("/home/category/children", 'P', r -> {
            String parent = r.s("cat_id").isEmpty() ? "0" : r.s("cat_id");
            return st.children(parent).stream().map(c -> m("id", c.id, "name", c.name, "additional", r.abs(c.img))).collect(Collectors.toList());
        });

        s.on("/home/category/list_goods", 'P', r -> {
            Predicate<Store.Goods> f = g -> st.under(g.cat, r.s("cat_id")) && flag(g, r.s("type"), true) && strs(g, r.s("strs"));
            return page(r, ordered(r, filter(f)));
        });
        s.on("/home/category/goods_spy", 'P', r -> {
            String type = r.s("type");
            if (!flag(null, type, false)) throw fail("101", "参数错误");
            return page(r, ordered(r, filter(g -> flag(g, type, true))));
        });
        s.on("/home/category/new_goods", 'P', r -> {
            List<Store.Goods> l = filter(g -> g.added.toLocalDate().equals(LocalDate.now()));
            l.sort(Comparator.comparing((Store.Goods g) -> g.added).reversed());
            return page(r, l);
        });
        s.on("/search", 'P', r -> {
            String[] terms = r.s("keywords").toLowerCase(Locale.ROOT).split("\\s+");
            List<Store.Goods> l = r.s("keywords").isEmpty() ? List.of() : filter(g -> {
                String text = (g.name + "\n" + g.brief + "\n" + g.keywords).toLowerCase(Locale.ROOT);
                for (String t : terms) if (!t.isEmpty() && !text.contains(t)) return false;
                return true;
            });
            return page(r, l);
        });
        s.on("/app/goodsList.action", 'P', r -> {
            List<Store.Goods> l = filter(g -> true);
            l.sort(Comparator.comparing((Store.Goods g) -> g.added).reversed());
            return rows(r, ShopServer.slice(l, ShopServer.paging(r, "page", "maxPage", 6)));
        });
        s.on("/JSON/", 'P', r -> {
            if (!"shopList".equals(r.s("action"))) throw fail("101", "参数错误");
            List<Store.Goods> l = filter(g -> true);
            l.sort(Comparator.comparingInt((Store.Goods g) -> g.sales).reversed());
            return rows(r, ShopServer.slice(l, ShopServer.paging(r, "currentPage", "pageSize", 10)));
        });

        s.on("/app/goodsClassList.action", 'P', r -> {
            if (r.s("pid").isEmpty()) return List.of(m("id", "1", "title", st.settings.has("class_title")
                    ? st.settings.get("class_title").getAsString() : "商品分类"));
            return st.children("1".equals(r.s("pid")) ? "0" : r.s("pid")).stream()
                    .map(c -> m("id", c.id, "title", c.name)).collect(Collectors.toList());
        });
        s.on("/app/tagList.action", 'P', r -> st.tags.stream().filter(t -> t[1].equals(r.s("pid")))
                .map(t -> m("id", t[0], "title", t[2])).collect(Collectors.toList()));

        s.on("/goods/goods_info", 'O', r -> {
            Store.Goods g = goods(r.s("goods_id"));
            Set<String> colorNames = new LinkedHashSet<>(), sizeNames = new LinkedHashSet<>();
            List<Object> colors = new ArrayList<>(), pics = new ArrayList<>(), params = new ArrayList<>();
            long lo = Long.MAX_VALUE, hi = 0;
            int stock = 0;
            for (Store.Color c : g.colors) {
                colorNames.add(c.name);
                lo = Math.min(lo, c.price); hi = Math.max(hi, c.price);
                List<Object> sizes = new ArrayList<>();
                for (Store.Sku k : c.skus) {
                    sizeNames.add(k.size);
                    stock += k.stock;
                    sizes.add(m("goods_attr_id", k.id, "color_name", c.name, "size_name", k.size, "goods_store", k.stock, "selectNumber", 0));
                }
                colors.add(m("color_name", c.name, "color_img", c.img, "color_price", num(c.price), "select_number", 0, "size", sizes));
            }
            for (String p : g.pics) pics.add(m("thumb", r.abs(p), "url", r.abs(p)));
            for (String[] p : g.params) params.add(m("name", p[0], "value", p[1]));
            Store.Fav fav = r.me() == null ? null : st.fav(r.me().id, g.id);
            String interval = lo == hi ? "¥" + ShopServer.amt(lo) : "¥" + ShopServer.amt(lo) + "-¥" + ShopServer.amt(hi);
            return m("id", g.id, "goods_id", g.id, "goods_name", g.name, "goods_brief", g.brief,
                    "shop_price", price(g.price), "market_price", price(g.market), "price_interval", interval,
                    "sales_count", String.valueOf(g.sales), "stor_id", g.store, "store_name", st.stores.getOrDefault(g.store, ""),
                    "goods_warn", 1, "collected", fav == null ? 0 : Integer.parseInt(fav.id), "goods_number", stock,
                    "img", m("thumb", r.abs(g.img), "url", r.abs(g.img)), "pictures", pics,
                    "color", new ArrayList<>(colorNames), "size", new ArrayList<>(sizeNames), "colors", colors, "paramter", params);
        });
        s.on("/goods/desc", 'P', r -> {
            Store.Goods g = goods(r.s("goods_id"));
            StringBuilder b = new StringBuilder(g.desc);
            for (String p : g.pics) b.append("<img src=\"").append(r.abs(p))
                    .append("\" style=\"width:100%\" onclick=\"window.wst.startFunction('").append(p).append("')\">");
            return b.toString();
        });
        s.on("/goods/port", 'P', r -> {
            Store.Goods g = st.goods.get(r.s("goods_id"));
            List<Object> out = new ArrayList<>();
            if (g != null) for (String w : g.wh) out.add(m("cat_id", w, "cat_name", st.warehouses.getOrDefault(w, "")));
            return out;
        });
        s.on("/app/sellerGoodsSizeList.action", 'P', r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Color c : goods(r.s("Id")).colors) for (Store.Sku k : c.skus)
                out.add(m("id", k.id, "title", c.name + " " + k.size, "price1", ShopServer.amt(c.price), "kuNums", String.valueOf(k.stock)));
            return out;
        });
        s.on("/app/sellerGoodsColorList.action", 'P', r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Color c : goods(r.s("Id")).colors) out.add(m("id", c.skus.get(0).id, "title", c.name, "imgUrl", c.img));
            return out;
        });

        s.on("/home/category/list_video", 'P', r -> {
            List<Store.Video> all = st.videos.stream().filter(v -> st.under(v.cat, r.s("cat_id"))).collect(Collectors.toList());
            int[] pg = ShopServer.paging(r, "page", "count", 10);
            List<Object> out = new ArrayList<>();
            for (Store.Video v : ShopServer.slice(all, pg))
                out.add(m("id", v.id, "name", v.name, "img", r.abs(v.img), "video_url", r.abs(v.url), "goods_id", v.goods));
            return m("video", out, "pager", ShopServer.pager(all.size(), pg, out.size()));
        });
        s.on("/home/category/video_info", 'P', r -> {
            Store.Video v = st.videos.stream().filter(x -> x.id.equals(r.s("video_id"))).findFirst()
                    .orElseThrow(() -> fail("102", "视频不存在"));
            Store.Goods g = st.goods.get(v.goods);
            return m("video_id", v.id, "goods_id", v.goods, "video_url", r.abs(v.url), "video_img", r.abs(v.img), "video_status", "1",
                    "video_name", v.name, "is_show", "1", "video_desc", v.desc, "goods_name", g == null ? "" : g.name);
        });
    }

    private Store.Goods goods(String id) {
        Store.Goods g = st.goods.get(id);
        if (g == null) throw fail("102", "商品不存在");
        return g;
    }

    private List<Store.Goods> filter(Predicate<Store.Goods> p) {
        return st.goods.values().stream().filter(p).collect(Collectors.toList());
    }

    /** Whether goods {@code g} carries the flag named by {@code type}; unknown types give {@code other}. */
    private static boolean flag(Store.Goods g, String type, boolean other) {
        switch (type) {
            case "is_hot": case "hot": return g == null || g.hot;
            case "is_new": case "new": return g == null || g.nw;
            case "is_bargain": case "bargain": return g == null || g.bargain;
            default: return other;
        }
    }

    /** The filter tab's "a-b-…-i" slots: each non-zero one must be a tag of the goods or a category it is in. */
    private boolean strs(Store.Goods g, String strs) {
        for (String v : strs.split("-")) {
            v = v.trim();
            if (!v.isEmpty() && !"0".equals(v) && !g.tags.contains(v) && !st.under(g.cat, v)) return false;
        }
        return true;
    }

    private static List<Store.Goods> ordered(ShopServer.Req r, List<Store.Goods> l) {
        Comparator<Store.Goods> c;
        switch (r.s("order")) {
            case "shop_price": c = Comparator.comparingLong(g -> g.price); break;
            case "sell_num": c = Comparator.comparingInt(g -> g.sales); break;
            case "add_time": c = Comparator.comparing(g -> g.added); break;
            default: return l;
        }
        l.sort("asc".equals(r.s("sort")) ? c : c.reversed());
        return l;
    }

    private static List<Object> page(ShopServer.Req r, List<Store.Goods> l) {
        Map<String, Object> trailer = new java.util.LinkedHashMap<>(GOODS_TRAILER);
        trailer.put("id", String.valueOf(l.size()));
        return ShopServer.pageWithTrailer(r, l, g -> row(r, g), trailer);
    }

    private static List<Object> rows(ShopServer.Req r, List<Store.Goods> l) {
        return l.stream().map(g -> (Object) row(r, g)).collect(Collectors.toList());
    }

    static Map<String, Object> row(ShopServer.Req r, Store.Goods g) {
        return m("id", g.id, "goods_id", g.id, "name", g.name, "brief", g.brief, "shop_price", price(g.price),
                "market_price", price(g.market), "img", m("thumb", r.abs(g.img), "url", r.abs(g.img)));
    }
}
