/*
 * Stand-in for the backend's estimation engine: the concrete (structure) cost estimation and the
 * finishes quantities (building walls, plastering), computed from what the app sends. The formulas:
 *
 * CONCRETE (/api/costEstimation ordinary, /api/engCostEstimation engineer)
 *   A = Area (m2), N = floorsNumber, k = 1.0 housing (buildingType 1), 1.2 servicing (2).
 *   ceilingType (default 1 when not sent): 1 solid, 2 flat, 3 hollow block slab;
 *   baseType (default 1 when not sent): 1 isolated, 2 combined, 3 raft.
 *   Concrete per m2 of area and steel per m3 of concrete, by element:
 *     foundation  tf = 0.25 / 0.35 / 0.60 m (isolated / combined / raft),  rf = 0.09 / 0.09 / 0.11 t/m3
 *     tie beams   0.05 m,  0.12 t/m3
 *     columns     0.03 m per floor,  0.18 t/m3
 *     slab        ts = 0.16 / 0.24 / 0.12 m per floor (solid / flat / hollow),  rs = 0.10 / 0.12 / 0.11 t/m3
 *   Elements counted (nf, ng, nc, ns): whole building (quantitiesFor 2) = 1, 1, N, N;
 *   one floor (quantitiesFor 1) by additionalOptionsForOneFloor: 1 base = 1,0,0,0; 2 column = 0,0,1,0;
 *   3 ceiling = 0,0,0,1; 4 ground = 0,1,1,1; 5 upper = 0,0,1,1.
 *   V (m3)     = k A (nf tf + ng 0.05 + nc 0.03 + ns ts)
 *   steel (t)  = k A (nf tf rf + ng 0.05 x 0.12 + nc 0.03 x 0.18 + ns ts rs)
 *   cement = 0.35 V t, sand = 0.40 V m3, gravel = 0.80 V m3, water = 0.18 V m3
 *   blocks (engineer, hollow slab only) = ceil(8 A ns);  manufacturing (ordinary only) = V m3
 *   Unit prices (LE): steel 9000/t, cement 800/t, sand 140/m3, gravel 190/m3, water 200/m3,
 *   block 4, manufacturing 350/m3. Amounts are rounded to 2 decimals; each line total is
 *   round(amount x unit price), a whole number; totalprice is the sum of the line totals.
 *   Each estimation costs 10 LE of credit (ordinary) or 25 LE (engineer): state "0" when the
 *   user's credit is lower, otherwise the fee is taken and state "1" answered.
 *
 * BUILDING FINISHES (/api/finishings with building = "1"); walls lose 15% to openings (x 0.85)
 *   simple user (userType 0): storey height 3 m, red brick half walls, 55 bricks per m2.
 *     outside walls  O = 4 sqrt(area) x 3 x N x 0.85          (buildingType 1 and 3)
 *     inside walls   I = flatArea x N  (1 m2 of partition per m2 of flat)   (buildingType 2 and 3)
 *     blockNumber = ceil(55 (O + I))
 *   advanced user (userType 1): H = spaceHeight, N = floorNumber.
 *     outside walls  O = 2 (length + width) x H x N x 0.85      (buildingType 1 and 3)
 *     inside walls   I = sum over the sent spaces of (l + w) x H x 0.85, half of each space's
 *                    perimeter since neighbouring spaces share walls   (buildingType 2 and 3)
 *     bricks per m2 (half / full wall): 1 red brick 25x12x6 = 55 / 110, 2 cement brick 25x12x10
 *     = 35 / 70, 3 cement block 40x20x20 = 12.5 / 25. Outside walls use blocksSize (1 half,
 *     2 full); inside walls are half walls.
 *     mortar M = 0.03 m3 per m2 of half wall, 0.07 per m2 of full wall; per m3 of mortar:
 *     cement 0.35 t, sand 1.0 m3, water 0.25 m3; cementPack = ceil(cement / 0.05 t).
 *     blockNumber = ceil(bricks), sandAmount, cementAmount, waterAmount, cementPack.
 *   Each request is computed from what it carries only (the app adds the answers up).
 *
 * PLASTERING (/api/finishings with plastering = "1")
 *   H = spaceHeight, N = floorNumber (blank counts as 1), spaces from lengthArray/widthArray.
 *   outside wall area per floor  O = 2 (length + width) x H x 0.85   (plasteringType 1 and 4)
 *   inside wall area per floor   I = sum (l + w) x H x 0.85           (plasteringType 2 and 4)
 *   ceiling area per floor       C = sum l x w                        (plasteringType 3 and 4)
 *   Mortar: outside walls are always ordinary plaster, 0.025 m3 per m2. Inside walls and
 *   ceilings by innerPlasteringType: 1 ordinary = 0.025 m3/m2 on walls, and on ceilings gypsum
 *   4 kg/m2 and lime 2.5 kg/m2 instead of mortar; 2 scratching = 0.008 m3/m2 of 1:2 mortar;
 *   3 screeds and dots = 0.025 m3/m2 on 30% of the area.
 *   Per m3 of ordinary (1:4) mortar: cement 0.30 t, sand 1.0 m3, water 0.25 m3;
 *   per m3 of scratching (1:2) mortar: cement 0.50 t, sand 0.9 m3, water 0.30 m3.
 *   sandAmount, cementAmount, waterAmount, gypsumPackets, gearPackets (lime) are per floor;
 *   sandWholeBuilding, cementWholeBuilding, wtaerWholeBuilding, allGypsumPackets, allGearPackets
 *   are those x N. Gypsum and lime are in kg, as the app's output screen labels them.
 */
package server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Estimations {

    static final int FEE_ORDINARY = 10, FEE_ENGINEER = 25;
    static final int STEEL = 9000, CEMENT = 800, SAND = 140, GRAVEL = 190, WATER = 200, BLOCK = 4, MANUFACTURING = 350;

    private Estimations() {
    }

    /** The state "1" answer of a concrete estimation, without HistoryCostEstimationID. */
    static JSONObject concrete(JSONObject in, boolean engineer) throws Exception {
        double area = num(in.opt("Area")), floors = num(in.opt("floorsNumber"));
        double k = text(in, "buildingType").equals("2") ? 1.2 : 1.0;
        int ceiling = choice(text(in, "ceilingType")), base = choice(text(in, "baseType"));
        double tf = new double[]{0.25, 0.35, 0.60}[base - 1], rf = new double[]{0.09, 0.09, 0.11}[base - 1];
        double ts = new double[]{0.16, 0.24, 0.12}[ceiling - 1], rs = new double[]{0.10, 0.12, 0.11}[ceiling - 1];

        double nf = 0, ng = 0, nc = 0, ns = 0;
        if (text(in, "quantitiesFor").equals("2")) {
            nf = 1;
            ng = 1;
            nc = floors;
            ns = floors;
        } else {
            switch (text(in, "additionalOptionsForOneFloor")) {
                case "1": nf = 1; break;
                case "2": nc = 1; break;
                case "3": ns = 1; break;
                case "4": ng = 1; nc = 1; ns = 1; break;
                case "5": nc = 1; ns = 1; break;
            }
        }
        double volume = k * area * (nf * tf + ng * 0.05 + nc * 0.03 + ns * ts);
        double steel = k * area * (nf * tf * rf + ng * 0.05 * 0.12 + nc * 0.03 * 0.18 + ns * ts * rs);

        JSONObject out = new JSONObject();
        int total = line(out, "totalamountofsteel", "steelDailyPrice", "totalSteelPrice", steel, STEEL)
                + line(out, "totalamountofcement", "cementDailyPrice", "totalCementPrice", 0.35 * volume, CEMENT)
                + line(out, "totalamountofsand", "sandDailyPrice", "totalSandPrice", 0.40 * volume, SAND)
                + line(out, "totalamountofgravel", "gravelDailyPrice", "totalGravelPrice", 0.80 * volume, GRAVEL)
                + line(out, "totalamountofwater", "waterDailyPrice", "totalWaterPrice", 0.18 * volume, WATER);
        if (engineer && ceiling == 3) {
            total += line(out, "totalamountofblock", "blockDailyPrice", "totalBlockPrice", Math.ceil(8 * area * ns), BLOCK);
        }
        if (!engineer) {
            total += line(out, "amountOfManufacturing", "manufacturingDailyPrice", "totalamountofmanufacturing", volume, MANUFACTURING);
        }
        out.put("totalprice", String.valueOf(total));
        out.put("state", "1");
        return out;
    }

    /** /api/finishings with building = "1". */
    static JSONObject building(JSONObject p, JSONArray lengths, JSONArray widths) throws Exception {
        String type = text(p, "buildingType");
        boolean outside = type.equals("1") || type.equals("3"), inside = type.equals("2") || type.equals("3");
        double floors = num(p.opt("floorNumber"));
        JSONObject out = new JSONObject();
        if (text(p, "userType").equals("0")) {
            double walls = 0;
            if (outside) {
                walls += 4 * Math.sqrt(num(p.opt("area"))) * 3 * floors * 0.85;
            }
            if (inside) {
                walls += num(p.opt("flatArea")) * floors;
            }
            out.put("blockNumber", String.valueOf((long) Math.ceil(55 * walls)));
            return out;
        }
        double height = num(p.opt("spaceHeight"));
        double[] half = {55, 35, 12.5}, full = {110, 70, 25};
        int blocksType = choice(text(p, "blocksType"));
        double bricks = 0, mortar = 0;
        if (outside) {
            double walls = 2 * (num(p.opt("length")) + num(p.opt("width"))) * height * floors * 0.85;
            boolean fullWall = text(p, "blocksSize").equals("2");
            bricks += walls * (fullWall ? full : half)[blocksType - 1];
            mortar += walls * (fullWall ? 0.07 : 0.03);
        }
        if (inside) {
            double walls = spacesHalfPerimeter(lengths, widths) * height * 0.85;
            bricks += walls * half[blocksType - 1];
            mortar += walls * 0.03;
        }
        double cement = 0.35 * mortar;
        out.put("blockNumber", String.valueOf((long) Math.ceil(bricks)));
        out.put("cementAmount", round(cement));
        out.put("sandAmount", round(1.0 * mortar));
        out.put("waterAmount", round(0.25 * mortar));
        out.put("cementPack", String.valueOf((long) Math.ceil(cement * 20 - 1e-9)));
        return out;
    }

    /** /api/finishings with plastering = "1". */
    static JSONObject plastering(JSONObject p, JSONArray lengths, JSONArray widths) throws Exception {
        String type = text(p, "plasteringType"), sub = text(p, "innerPlasteringType");
        double height = num(p.opt("spaceHeight"));
        double floors = text(p, "floorNumber").isEmpty() ? 1 : num(p.opt("floorNumber"));
        double ordinary = 0, scratching = 0, plasteredCeiling = 0;
        if (type.equals("1") || type.equals("4")) {
            ordinary += 2 * (num(p.opt("length")) + num(p.opt("width"))) * height * 0.85 * 0.025;
        }
        double insideWalls = type.equals("2") || type.equals("4") ? spacesHalfPerimeter(lengths, widths) * height * 0.85 : 0;
        double ceilings = 0;
        if (type.equals("3") || type.equals("4")) {
            for (int i = 0; i < Math.min(lengths.length(), widths.length()); i++) {
                ceilings += num(lengths.opt(i)) * num(widths.opt(i));
            }
        }
        if (sub.equals("1")) {
            ordinary += insideWalls * 0.025;
            plasteredCeiling = ceilings;
        } else if (sub.equals("2")) {
            scratching += (insideWalls + ceilings) * 0.008;
        } else if (sub.equals("3")) {
            ordinary += (insideWalls + ceilings) * 0.3 * 0.025;
        }
        double cement = 0.30 * ordinary + 0.50 * scratching;
        double sand = 1.0 * ordinary + 0.9 * scratching;
        double water = 0.25 * ordinary + 0.30 * scratching;
        JSONObject out = new JSONObject();
        out.put("cementAmount", round(cement));
        out.put("sandAmount", round(sand));
        out.put("waterAmount", round(water));
        out.put("cementWholeBuilding", round(cement * floors));
        out.put("sandWholeBuilding", round(sand * floors));
        out.put("wtaerWholeBuilding", round(water * floors));
        out.put("gypsumPackets", round(4 * plasteredCeiling));
        out.put("gearPackets", round(2.5 * plasteredCeiling));
        out.put("allGypsumPackets", round(4 * plasteredCeiling * floors));
        out.put("allGearPackets", round(2.5 * plasteredCeiling * floors));
        return out;
    }

    private static double spacesHalfPerimeter(JSONArray lengths, JSONArray widths) {
        double sum = 0;
        for (int i = 0; i < Math.min(lengths.length(), widths.length()); i++) {
            sum += num(lengths.opt(i)) + num(widths.opt(i));
        }
        return sum;
    }

    /** Puts amount, unit price and line total; returns the line total. */
    private static int line(JSONObject out, String amountKey, String priceKey, String totalKey,
                            double amount, int price) throws Exception {
        String rounded = round(amount);
        int total = (int) Math.round(Double.parseDouble(rounded) * price);
        out.put(amountKey, rounded);
        out.put(priceKey, String.valueOf(price));
        out.put(totalKey, String.valueOf(total));
        return total;
    }

    static String round(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A type code "1".."3"; anything else (not sent) is the first type. */
    private static int choice(String code) {
        return code.equals("2") ? 2 : code.equals("3") ? 3 : 1;
    }

    /** A number sent as a JSON number or as text; a blank or missing value counts as 0. */
    static double num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String s = value == null || value == JSONObject.NULL ? "" : value.toString().trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String text(JSONObject in, String key) {
        Object value = in.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString().trim();
    }
}
