/*
 * Plain JUnit tests of the lite message classes ClientInfoProto and ConfigMessage, of repeated
 * fields held in a MessageList, of CompositeMessageInfoFactory and of UnmodifiableSmartMap. The
 * field helper opens private fields by reflection, so a test can plant a list in a message or read
 * its bit mask. The factory helper builds single-type SchemaInfoFactory stubs for the composite.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageTest {

    /**
     * Looks only at the object's own class, so a field declared in a superclass is not found and
     * NoSuchFieldException is thrown.
     */
    private static Field field(Object message, String name) throws Exception {
        final Field field = message.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void messagesAnswerTheirOperations() {
        for (LiteMessage<?, ?> message : List.of(ClientInfoProto.getDefaultInstance(), ConfigMessage.getDefaultInstance())) {
            // The default instance answers DEFAULT_INSTANCE with itself and is the one registered
            // for its class in LiteMessage.defaultInstances.
            assertSame(message, message.dynamicMethod(MethodIndex.DEFAULT_INSTANCE));
            assertSame(message, LiteMessage.defaultInstances.get(message.getClass()));
            final LiteMessage.Builder<?, ?> builder = message.createBuilder();
            assertEquals(message.getClass(), builder.instance.getClass());
            // The builder holds a separate instance of the same class, not the shared default.
            assertNotSame(message, builder.instance);
            final Object parser = message.dynamicMethod(MethodIndex.PARSER);
            assertTrue(parser instanceof DefaultParser);
            // The parser is a DefaultParser and the same object on each request; SCHEMA_INFO
            // refers back to the default instance, and cloning a builder is refused.
            assertSame(parser, message.dynamicMethod(MethodIndex.PARSER));
            assertSame(message, ((RawSchemaInfo) message.dynamicMethod(MethodIndex.SCHEMA_INFO)).defaultInstance);
            assertThrows(UnsupportedOperationException.class, builder::clone);
        }
    }

    @Test
    public void setAppIdSetsTheIdAndItsBit() throws Exception {
        final ClientInfoProto.Builder builder = new ClientInfoProto.Builder();
        ClientInfoProto.setAppId(builder.instance, "app-1");
        assertEquals("app-1", builder.getAppId());
        // Setting the app id leaves bitField at exactly 1, yet hasValue still reports false.
        assertEquals(1, field(builder.instance, "bitField").get(builder.instance));
        assertFalse(builder.instance.hasValue());
    }

    @Test
    public void repeatedFieldsChangeACopyOfAnUnmodifiableList() throws Exception {
        final ConfigMessage message = new ConfigMessage();
        final ClientInfoProto first = new ClientInfoProto();
        final ClientInfoProto second = new ClientInfoProto();
        final MessageList<ClientInfoProto> shared = new ArrayMessageList<>(List.of(first), false);
        field(message, "itemsB_").set(message, shared);
        // The message now holds this list; setItemB writes into a copy, so the message returns
        // second while shared still holds first.
        ConfigMessage.setItemB(message, 0, second);
        assertSame(second, message.getItemB(0));
        assertSame(first, shared.get(0));
        // a new message shares the default instance's empty list, which stays as it was
        assertThrows(IndexOutOfBoundsException.class, () -> ConfigMessage.setItemB(new ConfigMessage(), 0, second));
        assertEquals(0, ConfigMessage.getDefaultInstance().itemsBCount());
        field(message, "itemsC_").set(message, new ArrayMessageList<>(List.of(new ElementMessage()), false));
        // Clearing works even when the field held a list built with false like the one above, and
        // leaves an empty list.
        ConfigMessage.clearItemsC(message);
        assertTrue(message.getItemsC().isEmpty());
    }

    private static SchemaInfoFactory factory(Class<?> supported, SchemaInfo info) {
        return new SchemaInfoFactory() {
            @Override
            public boolean isSupported(Class<?> type) {
                // Only the given class counts as supported, but schemaInfoFor returns info for any
                // type it is asked about.
                return type == supported;
            }

            @Override
            public SchemaInfo schemaInfoFor(Class<?> type) {
                return info;
            }
        };
    }

    @Test
    public void compositeFactoryAnswersFromTheFirstThatSupportsAType() {
        final SchemaInfo first = new RawSchemaInfo(null, "", null);
        final SchemaInfo later = new RawSchemaInfo(null, "", null);
        final CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory(factory(ConfigMessage.class, null),
            factory(ClientInfoProto.class, first), factory(ClientInfoProto.class, later));
        // Both later factories support ClientInfoProto, but the earlier one answers, so first is
        // returned and later never is. ConfigMessage counts as supported even though its factory's
        // info is null.
        assertSame(first, composite.schemaInfoFor(ClientInfoProto.class));
        assertTrue(composite.isSupported(ConfigMessage.class));
        assertFalse(composite.isSupported(String.class));
        // For a type no factory supports, schemaInfoFor throws with the class's full name in the
        // message.
        assertEquals("No factory is available for message type: java.lang.String",
            assertThrows(UnsupportedOperationException.class, () -> composite.schemaInfoFor(String.class)).getMessage());
    }

    @Test
    public void makeImmutableWrapsRepeatedListsAndRefusesChanges() {
        final FieldDescription one = new FieldDescription(1, true);
        final FieldDescription two = new FieldDescription(2, false);
        final FieldDescription three = new FieldDescription(3, true);
        final List<String> plain = new ArrayList<>();
        final UnmodifiableSmartMap map = new UnmodifiableSmartMap(2);
        map.put(three, new ArrayList<>(List.of("c")));
        map.put(one, new ArrayList<>(List.of("a")));
        map.put(two, plain);
        assertEquals(2, map.getArrayEntryCount());
        // With two array slots and fields 3, 1 and 2 put in that order, the array keeps 1 and 2
        // and field 3 moves to the overflow entries. Slots therefore go to the lowest field
        // numbers, not to the first puts.
        assertSame(three, map.getOverflowEntries().iterator().next().getKey());
        map.makeImmutable();
        // After makeImmutable the lists under the descriptors built with true reject add, and the
        // list under two comes back as the same object. put itself then throws.
        assertThrows(UnsupportedOperationException.class, () -> ((List<Object>) map.get(one)).add("x"));
        assertThrows(UnsupportedOperationException.class, () -> ((List<Object>) map.get(three)).add("x"));
        assertSame(plain, map.get(two));
        assertThrows(UnsupportedOperationException.class, () -> map.put(one, List.of()));
    }
}
