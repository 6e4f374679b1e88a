// Stands in for the shop's backend server: sign-in, SMS codes (printed on the console instead of sent),
// registration, password reset, regions, addresses, balance and recharge, feedback.
package shopserver;

import static shopserver.ShopServer.amt;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.time;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Account {
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private final Store st;

    Account(ShopServer s) {
        st = s.store;
        s.on("/user/signin", 'P', r -> signin(r, r.s("mobile_phone"), r.s("password")));
        s.on("/app/checkLoginUsers.action", 'P', r -> signin(r, r.s("username"), r.s("userpwd")));
        s.on("/user/logout", 'P', r -> {
            if (r.s("uid").equals(st.sessions.get(r.s("sid")))) st.sessions.remove(r.s("sid"));
            r.msg = "成功退出";
            return m();
        });
        s.on("/user/info", 'A', r -> {
            Store.User u = r.me();
            long full = st.orders.stream().filter(o -> o.user.equals(u.id) && Orders.isPaid(o)).mapToLong(Store.Order::amount).sum();
            return m("user_id", u.id, "name", u.name, "mobile_phone", u.phone, "user_money", amt(u.balance), "full_amount", amt(full));
        });

        s.on("/app/checkTel.action", 'P', r -> {
            String tel = phone(r);
            if (byPhone(tel) != null) throw fail("105", "该手机号已注册");
            issue(tel, "register");
            r.msg = "验证码已发送";
            return m();
        });
        s.on("/app/checkRegRndCode.action", 'P', r -> verify(r, "register"));
        s.on("/app/regAppUsers.action", 'P', r -> {
            String tel = r.s("tel"), pwd = r.s("userpwd");
            verified(tel, "register");
            if (byPhone(tel) != null) throw fail("105", "该手机号已注册");
            password(pwd);
            Store.User u = new Store.User();
            u.id = st.next("user"); u.phone = tel; u.name = tel; u.password = pwd; u.rank = "普通会员";
            st.users.put(u.id, u);
            st.sms.remove(tel + "|register");
            Object res = session(u);
            r.msg = "注册成功";
            return res;
        });
        s.on("/app/forgetPwdSms.action", 'P', r -> {
            String tel = phone(r);
            if (byPhone(tel) == null) throw fail("105", "该手机号未注册");
            issue(tel, "reset");
            r.msg = "验证码已发送";
            return m();
        });
        s.on("/app/forgetPwdCheckRegCode.action", 'P', r -> verify(r, "reset"));
        s.on("/app/forgetPwdSave.action", 'P', r -> {
            String tel = r.s("tel"), pwd = r.s("userpwd");
            verified(tel, "reset");
            password(pwd);
            Store.User u = byPhone(tel);
            if (u == null) throw fail("105", "该手机号未注册");
            u.password = pwd;
            st.sms.remove(tel + "|reset");
            st.sessions.values().removeIf(u.id::equals);
            r.msg = "密码修改成功";
            return m();
        });

        s.on("/region", 'P', r -> {
            List<Object> out = new ArrayList<>();
            for (String[] g : st.regions) if (g[1].equals(r.s("parent_id"))) out.add(m("id", g[0], "name", g[2]));
            return m("regions", out);
        });

        s.on("/address/list", 'A', r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Address a : st.addresses) if (a.user.equals(r.me().id)) out.add(addr(a));
            return out;
        });
        s.on("/address/add", 'A', r -> {
            Store.Address a = new Store.Address();
            a.user = r.me().id;
            fill(r, a);
            boolean first = st.addresses.stream().noneMatch(x -> x.user.equals(a.user));
            a.id = st.next("address");
            st.addresses.add(a);
            if (first || "1".equals(r.s("default"))) makeDefault(a);
            r.msg = "添加成功";
            return m("address_id", a.id);
        });
        s.on("/address/update", 'A', r -> {
            Store.Address a = mine(r);
            fill(r, a);
            if ("1".equals(r.s("default"))) makeDefault(a);
            else if ("0".equals(r.s("default"))) a.def = false;
            r.msg = "修改成功";
            return m("address_id", a.id);
        });
        s.on("/address/delete", 'A', r -> {
            Store.Address a = mine(r);
            st.addresses.remove(a);
            if (a.def) st.addresses.stream().filter(x -> x.user.equals(a.user)).findFirst().ifPresent(x -> x.def = true);
            r.msg = "删除成功";
            return m("address_id", a.id);
        });
        s.on("/address/setDefault", 'A', r -> {
            Store.Address a = mine(r);
            makeDefault(a);
            r.msg = "设置成功";
            return m("address_id", a.id);
        });

        s.on("/user/account/money_detail", 'A', r -> List.of(m("user_money", amt(r.me().balance))));
        s.on("/user/account/log", 'A', r -> {
            List<Object> out = new ArrayList<>();
            List<Store.Log> all = st.log.stream().filter(l -> l.user.equals(r.me().id))
                    .sorted(Comparator.comparing((Store.Log l) -> l.time).thenComparing(l -> Integer.parseInt(l.id)).reversed())
                    .collect(Collectors.toList());
            boolean paged = !r.s("page").isEmpty() || !r.s("count").isEmpty();
            (paged ? ShopServer.slice(all, ShopServer.paging(r, "page", "count", 10)) : all)
                    .forEach(l -> out.add(m("log_id", l.id, "change_time", time(l.time), "change_desc", l.desc,
                            "user_money", (l.amount >= 0 ? "+" : "") + amt(l.amount), "change_type", l.type, "is_paid", l.paid ? "1" : "0")));
            return out;
        });
        s.on("/user/account/deposit", 'A', r -> {
            String a = r.s("amount"), code = r.s("pay_code").isEmpty() ? "alipay" : r.s("pay_code");
            if (!a.matches("\\d{1,5}(\\.\\d{1,2})?")) throw fail("101", "充值金额有误");
            long cents = Store.cents(a);
            if (cents <= 0 || cents > 5000000) throw fail("101", "充值金额有误");
            if (st.payName(code) == null || "balance".equals(code)) throw fail("101", "支付方式有误");
            Store.Log l = new Store.Log();
            l.id = st.next("log"); l.user = r.me().id; l.amount = cents; l.desc = "账户充值"; l.type = "recharge";
            l.paid = false; l.time = LocalDateTime.now().withNano(0); l.sn = st.sn("R"); l.payCode = code;
            st.log.add(l);
            r.msg = "充值订单已生成";
            return m("order_sn", l.sn, "log_id", l.id, "order_amount", amt(cents));
        });

        s.on("/user/reback", 'A', r -> {
            if (r.s("datacode").isEmpty() || r.s("message").isEmpty()) throw fail("101", "请填写联系方式和反馈内容");
            note(r, "FEEDBACK", r.s("message"), r.s("datacode"));
            r.msg = "提交成功";
            return m();
        });
        s.on("/leave_word", 'A', r -> {
            if (r.s("content").isEmpty()) throw fail("101", "请填写留言内容");
            note(r, "MESSAGE", r.s("content"), r.s("tel"));
            r.msg = "留言成功";
            return m();
        });
    }

    private Object signin(ShopServer.Req r, String phone, String pwd) {
        Store.User u = byPhone(phone);
        if (u == null || pwd.isEmpty() || !u.password.equals(pwd)) throw fail("105", "手机号或密码错误");
        r.msg = "登录成功";
        return session(u);
    }

    private Map<String, Object> session(Store.User u) {
        String sid = ShopServer.hex(16);
        st.sessions.put(sid, u.id);
        return m("session", m("uid", u.id, "sid", sid), "user", m("id", u.id, "name", u.name, "rank_name", u.rank));
    }

    private Store.User byPhone(String phone) {
        for (Store.User u : st.users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static String phone(ShopServer.Req r) {
        String tel = r.s("tel");
        if (!tel.matches("1\\d{10}")) throw fail("101", "请输入正确的手机号");
        return tel;
    }

    private static void password(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw fail("101", "密码长度应为6-20位");
    }

    private void issue(String tel, String purpose) {
        Store.Sms c = new Store.Sms();
        c.code = String.format("%06d", ShopServer.RND.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_MILLIS;
        st.sms.put(tel + "|" + purpose, c);
        System.out.println("[SMS] " + tel + " " + purpose + " code " + c.code);
    }

    private Object verify(ShopServer.Req r, String purpose) {
        Store.Sms c = st.sms.get(r.s("tel") + "|" + purpose);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(r.s("rndCode")))
            throw fail("104", "验证码错误或已过期");
        c.verified = true;
        r.msg = "验证成功";
        return m();
    }

    private void verified(String tel, String purpose) {
        Store.Sms c = st.sms.get(tel + "|" + purpose);
        if (c == null || !c.verified) throw fail("104", "请先验证手机号");
    }

    private Store.Address mine(ShopServer.Req r) {
        Store.Address a = st.address(r.me().id, r.s("address_id"));
        if (a == null) throw fail("102", "地址不存在");
        return a;
    }

    private void fill(ShopServer.Req r, Store.Address a) {
        String[] city = st.region(r.s("city"));
        if (r.s("consignee").isEmpty() || r.s("mobile").isEmpty() || r.s("address").isEmpty()
                || st.region(r.s("province")) == null || city == null) throw fail("101", "请完整填写收货信息");
        String[] d = st.region(r.s("district"));
        a.consignee = r.s("consignee"); a.mobile = r.s("mobile"); a.tel = r.s("tel"); a.email = r.s("email");
        a.building = r.s("sign_building"); a.zipcode = r.s("zipcode"); a.address = r.s("address");
        a.province = r.s("province"); a.city = r.s("city"); a.district = d != null && d[1].equals(city[0]) ? d[0] : "";
    }

    private void makeDefault(Store.Address a) {
        for (Store.Address x : st.addresses) if (x.user.equals(a.user)) x.def = x == a;
    }

    private Map<String, Object> addr(Store.Address a) {
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "tel", a.tel, "email", a.email, "zipcode", a.zipcode,
                "address", a.address, "default_address", a.def ? "1" : "0", "country", "1", "province", a.province,
                "city", a.city, "district", a.district, "country_name", "", "province_name", st.regionName(a.province),
                "city_name", st.regionName(a.city), "district_name", st.regionName(a.district));
    }

    private void note(ShopServer.Req r, String kind, String text, String contact) {
        String now = time(LocalDateTime.now());
        st.notes.add(new String[]{r.me().id, text, contact, now});
        System.out.println("[" + kind + "] user " + r.me().id + " (" + contact + ") " + now + ": " + text);
    }
}
