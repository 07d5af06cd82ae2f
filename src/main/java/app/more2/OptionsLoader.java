/*
 * Function object that turns the configured locales, or the repository's default set, into menu
 * options. It makes one Option per locale, with the endonym as label and the code as value, and
 * keeps the repository's order. MoreOptionsViewHolder wraps it in a Kotlin lazy, so invoke runs on
 * first access to the options.
 */
package app.more2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repositories.ConfigRepository;

import tv.accedo.one.core.model.config.MoreItem;
import tv.accedo.one.core.model.config.OneLocales;

public final class OptionsLoader extends Lambda<List<? extends MoreItem.Option>> implements Function0<List<? extends MoreItem.Option>> {
    public final ConfigRepository configRepository;

    @Override
    public final List<MoreItem.Option> invoke() {
        Iterable<OneLocales.OneLocale> locales = (Iterable) this.configRepository.getLocalesOrDefault().getLocales();
        // Capacity is the locale count when the iterable is a Collection, otherwise 10, so a
        // typical list needs no resizing.
        ArrayList<MoreItem.Option> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locales, 10));
        for (OneLocales.OneLocale oneLocale : locales) {
            arrayList.add(new MoreItem.Option(oneLocale.getEndonym(), oneLocale.getCode()));
        }
        return arrayList;
    }

    public OptionsLoader(ConfigRepository configRepository) {
        // Arity 0, matching Function0: invoke takes no arguments.
        super(0);
        this.configRepository = configRepository;
    }
}
