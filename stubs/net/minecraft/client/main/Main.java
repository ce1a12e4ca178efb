// Stand-in for the game's client start, with the loaders' part in loading the mod; the host and
// no more. It makes the game with a game directory, loads the mod as the chosen loader would
// (reads its metadata, calls the Fabric entrypoints or constructs the @Mod class, registers the
// mixin config), puts the armor given on the command line on the player, runs two ticks and two
// frames and prints the last frame's draw calls, then opens the mod's config screen over a parent
// screen, prints it, clicks the widgets asked for, presses Done (the last widget) and prints the
// saved config file.
package net.minecraft.client.main;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.MaterialAssetGroup;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    private static final String USAGE = "usage: fabric|neoforge GAMEDIR"
            + " [SLOT=ITEM_ID,asset=NS:MATERIAL,armor=N,max=N,damage=N,enchanted,trim=SUFFIX,dye=#RRGGBB ...]"
            + " [click=INDEX:FRACTION ...]   SLOT: head, chest, legs or feet";

    private static boolean fabric;
    private static final List<String> modMenuEntrypoints = new ArrayList<>();
    private static final ModContainer container = new ModContainer();
    private static final List<Identifier> layerIds =
            new ArrayList<>(List.of(VanillaGuiLayers.HOTBAR, VanillaGuiLayers.ARMOR_LEVEL));
    private static final List<GuiLayer> layers = new ArrayList<>(List.of(Gui::extractHotbar, Gui::extractArmorRow));

    private Main() {}

    public static void main(String[] args) throws Exception {
        // Exits with status 2 unless the loader is fabric or neoforge and a game directory is
        // given.
        if (args.length < 2 || !List.of("fabric", "neoforge").contains(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Minecraft mc = new Minecraft(new File(args[1]));
        mc.player = new LocalPlayer();
        mc.level = new ClientLevel();
        fabric = args[0].equals("fabric");
        if (fabric) loadFabric(); else loadNeoForge();

        List<String> clicks = new ArrayList<>();
        for (String arg : Arrays.asList(args).subList(2, args.length)) {
            // Click arguments are kept for the config screen wherever they stand; every other
            // argument is worn as armor.
            if (arg.startsWith("click=")) clicks.add(arg.substring(6)); else wear(mc.player, arg);
        }

        GuiGraphicsExtractor frame = null;
        // Tick handlers run before the level ticks, so they see game time 0 and then 1; only the
        // second frame is printed.
        for (int i = 0; i < 2; i++) {
            tick(mc);
            frame = frame(mc);
        }
        System.out.println("== HUD, frame 2 (" + args[0] + ") ==");
        frame.lines().forEach(System.out::println);

        Screen parent = new Screen(Component.literal("Mods")) {};
        mc.setScreenAndShow(parent);
        Screen config = fabric
                ? ((ModMenuApi) create(modMenuEntrypoints.get(0))).getModConfigScreenFactory().create(parent)
                : container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, parent);
        mc.setScreenAndShow(config);
        GuiGraphicsExtractor screen = new GuiGraphicsExtractor();
        config.extractRenderState(screen, 0, 0, 0F);
        System.out.println("== screen ==");
        screen.lines().forEach(System.out::println);
        List<AbstractWidget> widgets = config.children();
        for (String click : clicks) {
            String[] at = click.split(":");
            click(widgets.get(Integer.parseInt(at[0])), Double.parseDouble(at[1]));
        }
        click(widgets.get(widgets.size() - 1), 0.5);
        System.out.println("screen shown: " + mc.screen.getTitle().getString());
        System.out.println("== config/wellavik.json ==");
        System.out.println(Files.readString(mc.gameDirectory.toPath().resolve("config/wellavik.json")));
    }

    private static void loadFabric() throws Exception {
        JsonObject meta = readJson("fabric.mod.json");
        // Each mixins entry is read as a plain string; Fabric Loader also accepts an object naming
        // the config and its environment.
        for (JsonElement config : meta.getAsJsonArray("mixins")) applyMixinConfig(config.getAsString());
        JsonObject entrypoints = meta.getAsJsonObject("entrypoints");
        // Only client entrypoints run, each built by its public no-argument constructor; Fabric
        // Loader also runs main entrypoints and accepts method references.
        for (JsonElement e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(e.getAsString())).onInitializeClient();
        for (JsonElement e : entrypoints.getAsJsonArray("modmenu")) modMenuEntrypoints.add(e.getAsString());
    }

    private static void loadNeoForge() throws Exception {
        // The mod must sit unpacked in a directory, since the resource URI is turned into a file
        // path.
        Path toml = Path.of(loader().getResource("META-INF/neoforge.mods.toml").toURI());
        List<String> lines = Files.readAllLines(toml);
        for (String config : tomlValues(lines, "config")) applyMixinConfig(config);
        String modId = tomlValues(lines, "modId").get(0);
        IEventBus modBus = BusBuilder.builder().build();
        Path root = toml.getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, loader());
            Mod mod = type.getAnnotation(Mod.class);
            // Only classes whose @Mod value is the first modId and whose dist list includes CLIENT
            // are constructed.
            if (mod == null || !mod.value().equals(modId) || !Arrays.asList(mod.dist()).contains(Dist.CLIENT)) continue;
            Constructor<?> constructor = type.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(p -> p == IEventBus.class ? modBus : p == ModContainer.class ? container : Dist.CLIENT).toArray());
        }
        modBus.post(new RegisterGuiLayersEvent(layerIds, layers));
    }

    private static List<String> tomlValues(List<String> lines, String key) {
        // A line-by-line match of key = "value", not a TOML parser: single quotes, arrays or
        // inline tables are not read.
        Pattern pattern = Pattern.compile("\\s*" + key + "\\s*=\\s*\"([^\"]*)\"\\s*");
        List<String> values = new ArrayList<>();
        for (String line : lines) {
            Matcher m = pattern.matcher(line);
            if (m.matches()) values.add(m.group(1));
        }
        return values;
    }

    /** Hands the config's mixin classes to the game, as Mixin applies them at launch. */
    private static void applyMixinConfig(String name) throws Exception {
        JsonObject config = readJson(name);
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) continue;
            for (JsonElement e : config.getAsJsonArray(side)) Gui.MIXINS.add(Class.forName(pkg + "." + e.getAsString(), true, loader()));
        }
    }

    private static void tick(Minecraft mc) {
        if (fabric) ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(mc);
        else NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        mc.level.tick();
        if (!fabric) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static GuiGraphicsExtractor frame(Minecraft mc) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        if (fabric) HudElementRegistry.render(g, mc.getDeltaTracker());
        else for (GuiLayer layer : layers) layer.render(g, mc.getDeltaTracker());
        return g;
    }

    private static void click(AbstractWidget widget, double fraction) {
        // Presses at the fraction of the widget's width, 10 pixels down; a 150-wide widget at x 20
        // with fraction 0.5 is clicked at x 95.
        widget.onClick(widget.getX() + fraction * widget.getWidth(), widget.getY() + 10);
        System.out.println("click at " + fraction + ": " + widget.getMessage().getString());
    }

    /** SLOT=ITEM_ID,asset=NS:MATERIAL,armor=N,max=N,damage=N,enchanted,trim=SUFFIX,dye=#RRGGBB */
    private static void wear(Player player, String spec) {
        String[] parts = spec.split(",");
        String[] item = parts[0].split("=", 2);
        EquipmentSlot slot = EquipmentSlot.valueOf(item[0].toUpperCase(Locale.ROOT));
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.register(Identifier.parse(item[1]), new Item()));
        for (String part : Arrays.asList(parts).subList(1, parts.length)) {
            String[] kv = part.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "asset" -> stack.set(DataComponents.EQUIPPABLE,
                        new Equippable(Optional.of(new ResourceKey<>(Identifier.parse(value)))));
                case "armor" -> stack.addModifier(Attributes.ARMOR,
                        new AttributeModifier(Double.parseDouble(value), AttributeModifier.Operation.ADD_VALUE), slot);
                case "max" -> stack.setMaxDamage(Integer.parseInt(value));
                case "damage" -> stack.setDamageValue(Integer.parseInt(value));
                case "enchanted" -> stack.setEnchanted(true);
                // As the game's trim materials: their own palette, a darker one on armor of the
                // same material.
                case "trim" -> stack.set(DataComponents.TRIM, new ArmorTrim(Holder.direct(new TrimMaterial(
                        new MaterialAssetGroup(new MaterialAssetGroup.AssetInfo(value), Map.of(
                                new ResourceKey<>(Identifier.withDefaultNamespace(value)),
                                new MaterialAssetGroup.AssetInfo(value + "_darker")))))));
                // Integer.decode takes the leading #, so dye=#FF0000 gives 16711680.
                case "dye" -> stack.set(DataComponents.DYED_COLOR, new DyedItemColor(Integer.decode(value)));
                default -> throw new IllegalArgumentException("unknown armor property: " + part + "\n" + USAGE);
            }
        }
        player.setItemSlot(slot, stack);
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className, true, loader()).getConstructor().newInstance();
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (Reader r = new InputStreamReader(loader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static ClassLoader loader() { return Thread.currentThread().getContextClassLoader(); }
}
