package eb.tresos.oemapilib;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host's XPath evaluator, for the paths the plug-in uses: a first step
 * as:modconf('Module') that selects a module configuration of the tree, then child names and *.
 */
public class XPath {
    private static final Pattern MODCONF = Pattern.compile("as:modconf\\('([^']*)'\\)");

    /** The first node the path selects, or null. */
    public static DCtxt dctxt(DCtxt context, String xpath) {
        List<DCtxt> nodes = dctxts(context, xpath);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public static List<DCtxt> dctxts(DCtxt context, String xpath) {
        List<DCtxt> nodes = List.of(context);
        for (String step : xpath.split("/")) {
            List<DCtxt> next = new ArrayList<>();
            Matcher modconf = MODCONF.matcher(step);
            for (DCtxt node : nodes) {
                if (modconf.matches()) {
                    DCtxt module = node.getRoot().getChild(modconf.group(1));
                    if (module != null && module.any.getKind() == DCtxt.Kind.MODULE) {
                        next.add(module);
                    }
                } else if ("*".equals(step)) {
                    next.addAll(node.getChildren());
                } else if (node.getChild(step) != null) {
                    next.add(node.getChild(step));
                }
            }
            nodes = next;
        }
        return nodes;
    }
}
