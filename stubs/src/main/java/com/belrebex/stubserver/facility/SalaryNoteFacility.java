package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.wage.MoneyCo;
import com.belrebex.protocol.wage.SalaryDetailCo;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "SalaryNote" facility (wage slips, stubserver/salary.json): list
 * (scopeId) answers the caller's slips, latest first; getDetail(scopeId, salaryId) one slip with
 * its items, the total of what is paid and the real amount after deductions. The scope is the
 * caller's uid or the organisation's id. Refusals: 1003 no such slip of the caller, 1004 another
 * scope.
 */
public class SalaryNoteFacility extends Facility {

    static final int NOT_FOUND = 1003;
    static final int NOT_ALLOWED = 1004;
    static final String SEED = "/stubserver/salary.json";

    private static final class Seed {
        List<Slip> slips = new ArrayList<>();
    }

    private static final class Slip {
        long id;
        String cyUid;
        String start;
        String end;
        String paid;
        List<Item> items = new ArrayList<>();
    }

    private static final class Item {
        String type;
        String money;
    }

    private final Seed seed = Seeds.load(SEED, Seed.class);

    public SalaryNoteFacility() {
        super("SalaryNote");
        onLoggedIn("list", this::list);
        onLoggedIn("getDetail", this::getDetail);
    }

    private static boolean inScope(Call call, long scopeId) {
        return scopeId == call.store().org.id || String.valueOf(scopeId).equals(call.login().user.cyUid);
    }

    private static long startOf(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Reply list(Call call) throws PackException {
        ArrayList<SalaryListCo> slips = new ArrayList<>();
        if (!inScope(call, call.args().number(0))) {
            return Reply.status(NOT_ALLOWED, new Fields().structList(slips));
        }
        for (Slip slip : seed.slips) {
            if (slip.cyUid.equals(call.login().user.cyUid)) {
                SalaryListCo co = new SalaryListCo();
                co.setId(slip.id);
                co.setStartMs(startOf(slip.start));
                co.setEndMs(startOf(slip.end) + 86400000L - 1);
                slips.add(co);
            }
        }
        slips.sort((a, b) -> Long.compare(b.getStartMs(), a.getStartMs()));
        return Reply.ok(new Fields().structList(slips));
    }

    private Reply getDetail(Call call) throws PackException {
        if (!inScope(call, call.args().number(0))) {
            return Reply.status(NOT_ALLOWED, new Fields().struct(new SalaryDetailCo()));
        }
        long salaryId = call.args().number(1);
        for (Slip slip : seed.slips) {
            if (slip.id == salaryId && slip.cyUid.equals(call.login().user.cyUid)) {
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal real = BigDecimal.ZERO;
                ArrayList<MoneyCo> items = new ArrayList<>();
                for (Item item : slip.items) {
                    BigDecimal money = new BigDecimal(item.money);
                    if (money.signum() > 0) {
                        total = total.add(money);
                    }
                    real = real.add(money);
                    MoneyCo co = new MoneyCo();
                    co.setType(item.type);
                    co.setMoney(money.setScale(2).toPlainString());
                    items.add(co);
                }
                SalaryDetailCo detail = new SalaryDetailCo();
                detail.setCreateMs(startOf(slip.paid));
                detail.setStartMs(startOf(slip.start));
                detail.setEndMs(startOf(slip.end) + 86400000L - 1);
                detail.setTotal(total.setScale(2).toPlainString());
                detail.setReal(real.setScale(2).toPlainString());
                detail.setOthers(items);
                return Reply.ok(new Fields().struct(detail));
            }
        }
        return Reply.status(NOT_FOUND, new Fields().struct(new SalaryDetailCo()));
    }
}
