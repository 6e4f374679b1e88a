// Stands in for the shop's backend server: goods comments and the user's favourites.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.price;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Reviews {
    private final Store st;

    Reviews(ShopServer s) {
        st = s.store;
        s.on("/comments/list", 'P', r -> comments(r, c -> c.goods.equals(r.s("id_value"))));
        s.on("/comments/ulist", 'P', r -> comments(r, c -> !c.user.isEmpty() && c.user.equals(r.s("id_value"))));
        s.on("/comments/add", 'A', r -> add(r, r.s("id_value"), r.s("rank")));
        s.on("/comments_add", 'A', r -> add(r, r.s("goods_id"), r.s("level")));
        s.on("/comments/delete", 'A', r -> {
            Store.Comment c = st.comments.stream().filter(x -> x.id.equals(r.s("comment_id")) && x.user.equals(r.me().id))
                    .findFirst().orElseThrow(() -> fail("102", "评论不存在"));
            st.comments.remove(c);
            r.msg = "删除成功";
            return m("comment_id", c.id);
        });

        s.on("/user/collect/create", 'A', r -> {
            Store.Goods g = st.goods.get(r.s("goods_id"));
            if (g == null) throw fail("102", "商品不存在");
            Store.Fav f = st.fav(r.me().id, g.id);
            if (f == null) {
                f = new Store.Fav();
                f.id = st.next("fav"); f.user = r.me().id; f.goods = g.id; f.time = LocalDateTime.now();
                st.favs.add(f);
            }
            r.msg = "收藏成功";
            return m("rec_id", f.id);
        });
        s.on("/user/collect/delete", 'A', r -> {
            Store.Fav f = st.favs.stream().filter(x -> x.user.equals(r.me().id) && (r.s("rec_id").isEmpty()
                    ? x.goods.equals(r.s("goods_id")) : x.id.equals(r.s("rec_id")))).findFirst()
                    .orElseThrow(() -> fail("102", "收藏不存在"));
            st.favs.remove(f);
            r.msg = "取消收藏成功";
            return m("rec_id", f.id);
        });
        s.on("/user/collect/list", 'A', r -> {
            List<Store.Fav> l = st.favs.stream().filter(f -> f.user.equals(r.me().id) && st.goods.containsKey(f.goods))
                    .sorted(Comparator.comparing((Store.Fav f) -> f.time).reversed()).collect(Collectors.toList());
            Map<String, Object> trailer = m("rec_id", String.valueOf(l.size()), "goods_id", "", "name", "", "brief", "",
                    "shop_price", "", "market_price", "", "img", m("thumb", ""));
            return ShopServer.pageWithTrailer(r, l, f -> {
                Store.Goods g = st.goods.get(f.goods);
                return m("rec_id", f.id, "goods_id", g.id, "name", g.name, "brief", g.brief, "shop_price", price(g.price),
                        "market_price", price(g.market), "img", m("thumb", r.abs(g.img)));
            }, trailer);
        });
    }

    private Object comments(ShopServer.Req r, Predicate<Store.Comment> p) {
        String type = r.s("type");
        List<Store.Comment> l = st.comments.stream().filter(c -> ("0".equals(type) || type.isEmpty()) && p.test(c))
                .sorted(Comparator.comparing((Store.Comment c) -> c.time).thenComparing(c -> Integer.parseInt(c.id)).reversed())
                .collect(Collectors.toList());
        Map<String, Object> trailer = m("id", String.valueOf(l.size()), "id_target", "", "id_target_title", "", "author", "",
                "content", "", "create", "", "rank", "");
        return ShopServer.pageWithTrailer(r, l, c -> {
            Store.Goods g = st.goods.get(c.goods);
            return m("id", c.id, "id_target", c.goods, "id_target_title", g == null ? "" : g.name, "author", c.author,
                    "content", c.content, "create", ShopServer.time(c.time), "rank", String.valueOf(c.rank));
        }, trailer);
    }

    private Object add(ShopServer.Req r, String goodsId, String rank) {
        if (!st.goods.containsKey(goodsId)) throw fail("102", "商品不存在");
        if (r.s("content").isEmpty()) throw fail("101", "请填写评价内容");
        Store.Comment c = new Store.Comment();
        c.id = st.next("comment"); c.goods = goodsId; c.user = r.me().id; c.author = r.me().name;
        c.rank = Math.max(1, Math.min(5, ShopServer.intOr(rank, 5))); c.content = r.s("content");
        c.time = LocalDateTime.now().withNano(0);
        st.comments.add(c);
        r.msg = "评价成功";
        return m("comment_id", c.id);
    }
}
