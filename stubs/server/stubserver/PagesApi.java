// Stand-in backend for tests and the start example: the web pages the app opens in its web screens.
package stubserver;

import java.util.Map;

/**
 * Plain pages of the web addresses the app opens (the bars, top-up, VIP, income, level, live life, my team, FAQ,
 * the OPEN_AUTH landing and the daily-task page named by the DailyGoalsShow2 config): the page's name as title
 * and a line with the request it answers.
 */
final class PagesApi extends Api {
    static final String[] PAGES = {"BAR_HOME", "BAR_POST_LIST", "BAR_ANNOUNCEMENT", "MY_CENTERURL_MONEY",
        "MY_CENTERURL_VIP", "MY_CENTERURL_INCOME", "MY_CENTERURL_LEVEL", "MY_CENTERURL_LIVELIFE", "MATCH_MY_TEAM",
        "URL_FAQ", "OPEN_AUTH", "DAILY_TASK"};

    PagesApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        for (String page : PAGES) {
            add(r, page, req -> page(page, req));
        }
    }

    private static Reply page(String page, Req req) {
        String query = req.raw.getRequestUrl().encodedQuery();
        String line = req.method + " " + req.path + (query == null ? "" : "?" + query);
        return Reply.text("text/html; charset=utf-8", "<html><head><title>" + Paths.of(page).substring(1)
            + "</title></head><body><h1>" + Paths.of(page).substring(1) + "</h1><p>" + escape(line)
            + "</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
