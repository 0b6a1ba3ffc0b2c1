// Stand-in for the reader's backend (not the real service), JDK only:
//   java stubs/server/ReaderServer.java [port] [books file]   (8686, stubs/server/books.tsv)
// Books come from the data file beside it; sign-in state is kept per uid in memory.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ReaderServer {
    static final List<String[]> books = new ArrayList<>();
    static final String[][] GIFT_BAGS = {{"1", "书券礼包", "50"}, {"2", "书豆礼包", "30"}, {"3", "经验礼包", "20"}};
    static final Set<String> SIGNED = new HashSet<>(Arrays.asList("2", "3", "4", "6", "7", "8"));
    static final Map<String, User> users = new HashMap<>();
    static final AtomicInteger orders = new AtomicInteger();

    static class User {
        final Map<String, String> status = new HashMap<>();
        final Map<String, String> reservedGift = new HashMap<>();
        final Set<String> orderedDates = new HashSet<>();
        int pushType;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/server/books.tsv"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                books.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ReaderServer::handle);
        server.start();
        System.out.println("ReaderServer on port " + port + ", " + books.size() + " books");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        int code = 200;
        synchronized (users) {
            if (path.startsWith("/sign/") && !path.equals("/sign/rule")) {
                body = sign(path.substring(6), users.computeIfAbsent(q.getOrDefault("uid", ""), k -> new User()), q);
            } else {
                type = "text/html";
                switch (path) {
                    case "/update":
                        type = "application/json";
                        body = "{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"http://"
                                + exchange.getRequestHeaders().getFirst("Host") + "/download/reader-1.1.apk\"}";
                        break;
                    case "/vipzone/books":
                        type = "application/json";
                        body = bookPage(q);
                        break;
                    case "/about":
                        body = page("关于我们", "<p>一款阅读应用：书城、签到、Wi-Fi 传书。</p>");
                        break;
                    case "/vip":
                        body = page("包月VIP", "<p>开通包月 VIP，专区好书畅读。</p><p>您还不是 VIP。</p>");
                        break;
                    case "/sign/rule":
                        body = page("签到规则", "<ol><li>每天可签到一次，领取当天礼包。</li><li>可预约明天的礼包。</li>"
                                + "<li>漏签的日子可付费补签，会员可免费补签。</li></ol>");
                        break;
                    case "/book":
                        String[] book = null;
                        for (String[] b : books) {
                            if (b[0].equals(q.get("bookId"))) {
                                book = b;
                            }
                        }
                        if (book == null) {
                            code = 404;
                            body = page("没有这本书", "");
                        } else {
                            body = page(esc(book[1]), "<p>作者：" + esc(book[2]) + "</p><p>" + esc(book[3]) + "</p><p>" + esc(book[5]) + "</p>");
                        }
                        break;
                    case "/search":
                        String word = q.getOrDefault("q", "");
                        StringBuilder list = new StringBuilder("<form><input name=\"q\" value=\"" + esc(word) + "\"/></form><ul>");
                        for (String[] b : books) {
                            if (!word.isEmpty() && (b[1].contains(word) || b[2].contains(word))) {
                                list.append("<li><a href=\"/book?bookId=").append(b[0]).append("\">").append(esc(b[1]))
                                        .append("</a> ").append(esc(b[2])).append("</li>");
                            }
                        }
                        body = page("搜索", list + "</ul>");
                        break;
                    default:
                        code = 404;
                        body = page("404", "");
                }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String bookPage(Map<String, String> q) {
        int pageNo;
        int pageSize;
        try {
            pageNo = Integer.parseInt(q.get("pageNo"));
            pageSize = Integer.parseInt(q.get("pageSize"));
        } catch (NumberFormatException e) {
            pageNo = pageSize = 0;
        }
        if (pageNo < 1 || pageSize < 1) {
            return "{\"retCode\":\"1001\",\"retInfo\":\"参数错误\",\"result\":null}";
        }
        int pages = (books.size() + pageSize - 1) / pageSize;
        if (pageNo > pages) {
            return "{\"retCode\":\"0000\",\"retInfo\":\"\",\"result\":null}";
        }
        List<String> items = new ArrayList<>();
        for (String[] b : books.subList((pageNo - 1) * pageSize, Math.min(books.size(), pageNo * pageSize))) {
            items.add("{\"bookId\":" + str(b[0]) + ",\"bookName\":" + str(b[1]) + ",\"author\":" + str(b[2])
                    + ",\"categoryName\":" + str(b[3]) + ",\"pindaoId\":" + b[4] + ",\"introduction\":" + str(b[5])
                    + ",\"bookCover\":\"\"}");
        }
        return "{\"retCode\":\"0000\",\"retInfo\":\"\",\"result\":{\"pageNo\":" + pageNo + ",\"pages\":" + pages
                + ",\"dataList\":[" + String.join(",", items) + "]}}";
    }

    static String sign(String action, User user, Map<String, String> q) {
        LocalDate today = LocalDate.now();
        String date = q.getOrDefault("date", "");
        switch (action) {
            case "data":
                return signInData(user, today);
            case "in":
                if (q.getOrDefault("uid", "").isEmpty()) {
                    return error("401", "请先登录");
                }
                String status = user.status.getOrDefault(date, "1");
                boolean reserved = "5".equals(status);
                switch (q.getOrDefault("signType", "")) {
                    case "1":
                        if (!date.equals(today.toString())) {
                            return error("2", "只能签到今天");
                        }
                        return mark(user, date, !SIGNED.contains(status), reserved ? "6" : "2");
                    case "2":
                        return error("3", "仅限会员补签");
                    case "3":
                        return mark(user, date, date.compareTo(today.toString()) < 0 && !SIGNED.contains(status) && user.orderedDates.contains(date), reserved ? "7" : "3");
                    default:
                        return error("4", "未知签到类型");
                }
            case "reserve":
                String tomorrow = today.plusDays(1).toString();
                String[] bag = null;
                for (String[] b : GIFT_BAGS) {
                    if (b[0].equals(q.get("giftBagId"))) {
                        bag = b;
                    }
                }
                if (bag == null) {
                    return error("5", "没有这个礼包");
                }
                boolean free = !user.status.containsKey(tomorrow);
                if (free) {
                    user.reservedGift.put(tomorrow, bag[1]);
                }
                return mark(user, tomorrow, free, "5");
            case "status":
                return ok(String.valueOf(SIGNED.contains(user.status.getOrDefault(date, "1"))));
            case "push":
                if (q.containsKey("signInPushType")) {
                    user.pushType = Integer.parseInt(q.get("signInPushType"));
                }
                return ok("{\"signInPushType\":" + user.pushType + "}");
            case "order":
                int fee = q.containsKey("fee") ? Integer.parseInt(q.get("fee")) : 0;
                if (fee <= 0 || date.isEmpty()) {
                    return error("6", "订单参数错误");
                }
                user.orderedDates.add(date);
                return "{\"payType\":\"alipay\",\"orderInfo\":\"SO" + orders.incrementAndGet() + "-" + date + "-" + fee + "\"}";
            default:
                return error("404", "未知请求");
        }
    }

    static String mark(User user, String date, boolean allowed, String status) {
        if (allowed) {
            user.status.put(date, status);
        }
        return ok(String.valueOf(allowed));
    }

    static String signInData(User user, LocalDate today) {
        LocalDate first = today.withDayOfMonth(1);
        List<String> month = new ArrayList<>();
        for (LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7); d.getMonth() == today.getMonth() || d.isBefore(first); d = d.plusDays(1)) {
            month.add(day(user, d, today, d.getMonth() == today.getMonth()));
        }
        int total = 0;
        int unsigned = 0;
        for (LocalDate d = first; d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            if (SIGNED.contains(user.status.getOrDefault(d.toString(), "1"))) {
                total++;
            } else if (d.isBefore(today)) {
                unsigned++;
            }
        }
        List<String> bags = new ArrayList<>();
        for (String[] b : GIFT_BAGS) {
            bags.add("{\"id\":" + b[0] + ",\"name\":" + str(b[1]) + ",\"probability\":" + b[2] + "}");
        }
        return "{\"monthCalendar\":[" + String.join(",", month) + "],\"toDayKey\":" + str(today.toString())
                + ",\"todayCalendar\":" + day(user, today, today, true)
                + ",\"tomorrowCalendar\":" + day(user, today.plusDays(1), today, today.plusDays(1).getMonth() == today.getMonth())
                + ",\"totalSignDay\":" + str(String.valueOf(total)) + ",\"unSignDay\":" + str(String.valueOf(unsigned))
                + ",\"signGitfbags\":[" + String.join(",", bags) + "],\"signAmount\":\"5\",\"signAmountDesc\":\"补签一次需5书币\"}";
    }

    /** A day's gift bag, multiple and money follow from its date. */
    static String day(User user, LocalDate d, LocalDate today, boolean currentMonth) {
        String key = d.toString();
        int mode = d.isBefore(today) ? 0 : d.equals(today) ? 1 : d.equals(today.plusDays(1)) ? 2 : 3;
        String gift = user.reservedGift.getOrDefault(key, GIFT_BAGS[d.getDayOfMonth() % GIFT_BAGS.length][1]);
        return "{\"day\":" + str(String.valueOf(d.getDayOfMonth())) + ",\"dateKey\":" + str(key) + ",\"currentMonth\":" + currentMonth
                + ",\"signStatus\":" + str(user.status.getOrDefault(key, "1")) + ",\"gitfbagName\":" + str(gift)
                + ",\"gitfMultiple\":" + (d.getDayOfWeek().getValue() == 7 ? 2 : 1) + ",\"gitfbagMoney\":" + 10 * (1 + d.getDayOfMonth() % 5)
                + ",\"giftMode\":" + mode + ",\"vipSign\":false}";
    }

    static String ok(String data) {
        return "{\"error_code\":\"0\",\"data\":" + data + "}";
    }

    static String error(String code, String message) {
        return "{\"error_code\":" + str(code) + ",\"error_msg\":" + str(message) + "}";
    }

    static String page(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
