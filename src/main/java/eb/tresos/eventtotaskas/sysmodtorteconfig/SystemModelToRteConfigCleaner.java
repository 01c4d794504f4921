/*
 * Deletes every child container under the Rte module configuration's RteSwComponentInstance,
 * RteSwComponentType and RteBswModuleInstance lists, each found by XPath from the given context,
 * while the lists themselves stay.
 */
package eb.tresos.eventtotaskas.sysmodtorteconfig;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.Objects;

public class SystemModelToRteConfigCleaner {
	private DCtxt dctxt;

	public SystemModelToRteConfigCleaner(DCtxt anyDCtxt) {
		// A null context fails here, at construction, rather than later in cleanUpConfig.
		this.dctxt = Objects.requireNonNull(anyDCtxt);
	}

	public void cleanUpConfig() {
		for (DCtxt node : XPath.dctxts(dctxt, "as:modconf('Rte')/RteSwComponentInstance/*")) {
			DCtxts.delete(node);
		}
			
		for (DCtxt node : XPath.dctxts(dctxt, "as:modconf('Rte')/RteSwComponentType/*")) {
			DCtxts.delete(node);
		}

		for (DCtxt node : XPath.dctxts(dctxt, "as:modconf('Rte')/RteBswModuleInstance/*")) {
			DCtxts.delete(node);
		}
	}
}
