/*
 * Tests TresosSystemModelReader and SystemModelAutosarPathBuilder on the example system model. The
 * path builder is checked on packages, component types, prototypes, SWC and BSW events, BSW
 * implementations, module descriptions, internal behaviors and entities. The reader is checked on
 * admin data lookup by path, on the lists of RTE events and runnables across all components, and
 * on handing back the model's own system and ECU instance. Each element is reached through the
 * reader, so a wrong lookup shows up as a wrong path.
 */
package eb.tresos.eventtotaskas.systemmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.eventtotaskas.example.Example;
import eb.tresos.generic.SystemModel;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SystemModelHelpersTest {
    /**
     * JUnit makes a new test instance per test by default, so each test gets its own model and
     * reader.
     */
    private final SystemModel systemModel = Example.createSystemModel();
    private final TresosSystemModelReader reader = new TresosSystemModelReader(systemModel);

    private static List<String> names(java.util.Collection<? extends IReferrable> elements) {
        return elements.stream().map(IReferrable::getShortName).collect(Collectors.toList());
    }

    @Test
    void autosarPathOfEachKindOfElementRunsFromItsTopLevelPackage() {
        ISwComponentPrototype prototype = reader.getSwComponentPrototype("/EcuExtract/EcuComposition/SwcA_Inst");
        IAtomicSwComponentType type = (IAtomicSwComponentType) prototype.getType();
        IBswImplementation implementation = reader.getBswImplementation("/Bsw/Can_Impl");
        IBswInternalBehavior behavior = implementation.getBehavior();

        // A new package Sub made under the type's package /Swcs gives /Swcs/Sub: a package's path
        // is its parent's path plus its name.
        assertEquals("/Swcs/Sub", SystemModelAutosarPathBuilder.getAutosarPath(new ARPackageImpl("Sub", (ARPackageImpl) type.getARPackage())));
        assertEquals("/Swcs/SwcA", SystemModelAutosarPathBuilder.getAutosarPath(type));
        assertEquals("/EcuExtract/EcuComposition/SwcA_Inst", SystemModelAutosarPathBuilder.getAutosarPath(prototype));
        // An SWC event's path runs through its type and internal behavior: /Swcs/SwcA, then
        // SwcA_IB, then the event's short name.
        assertEquals("/Swcs/SwcA/SwcA_IB/TE_A_10ms",
                SystemModelAutosarPathBuilder.getAutosarPath(type.getInternalBehavior().getEvents().get("TE_A_10ms")));
        // BSW events are placed under the module description /Bsw/Can, not the implementation
        // /Bsw/Can_Impl, though the test reached them through the implementation.
        assertEquals("/Bsw/Can/Can_IB/TE_Can_MainFunction_Read",
                SystemModelAutosarPathBuilder.getAutosarPath(behavior.getEvents().get("TE_Can_MainFunction_Read")));
        assertEquals("/Bsw/Can_Impl", SystemModelAutosarPathBuilder.getAutosarPath(implementation));
        assertEquals("/Bsw/Can", SystemModelAutosarPathBuilder.getAutosarPath(behavior.getBswModuleDescription()));
        assertEquals("/Bsw/Can/Can_IB", SystemModelAutosarPathBuilder.getAutosarPath(behavior));
        assertEquals("/Bsw/Can/Can_IB/Can_MainFunction_Read",
                SystemModelAutosarPathBuilder.getAutosarPath(behavior.getEntitys().get("Can_MainFunction_Read")));
    }

    @Test
    void adminDataIsFoundByItsPathOrReportedMissingOrInvalid() {
        // The admin data path must start with a slash. A missing entry throws
        // NoSuchElementException, and a path without the leading slash throws
        // IllegalArgumentException.
        assertEquals("1.0", reader.getAdminDataContent(systemModel.getSystem(), "/Generator/Version"));
        assertThrows(NoSuchElementException.class, () -> reader.getAdminDataContent(systemModel.getSystem(), "/Generator/Date"));
        assertThrows(IllegalArgumentException.class, () -> reader.getAdminDataContent(systemModel.getSystem(), "Generator/Version"));
    }

    @Test
    void rteEventsAndRunnablesOfAllComponentsComeSortedByShortName() {
        // Events of all components come in one list, sorted by plain string order of short name.
        // TE_A_100ms precedes TE_A_10ms because after the shared TE_A_10, the character '0' sorts
        // before 'm'.
        assertEquals(List.of("DRE_B", "IE_D_Init", "TE_A_100ms", "TE_A_10ms", "TE_B_10ms", "TE_C_10ms", "TE_D_5ms"),
                names(reader.getRTEEvents()));
        // The runnables come in the same order as their events.
        assertEquals(List.of("RE_DRE_B", "RE_IE_D_Init", "RE_TE_A_100ms", "RE_TE_A_10ms", "RE_TE_B_10ms", "RE_TE_C_10ms", "RE_TE_D_5ms"),
                names(reader.getRunnableEntities()));
        // The reader returns the model's own system and ECU instance objects, not copies.
        assertSame(systemModel.getSystem(), reader.getSystem());
        assertSame(systemModel.getEcuInstance(), reader.getEcuInstance());
    }
}
