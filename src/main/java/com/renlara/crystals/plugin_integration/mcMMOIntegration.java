/*
 * Reports whether a Bukkit event is an instance of any of eight mcMMO fake event classes, letting
 * listeners tell such events apart from other events of the same kinds.
 */
package com.renlara.crystals.plugin_integration;

import com.gmail.nossr50.events.fake.FakeBlockBreakEvent;
import com.gmail.nossr50.events.fake.FakeBlockDamageEvent;
import com.gmail.nossr50.events.fake.FakeBrewEvent;
import com.gmail.nossr50.events.fake.FakeEntityDamageByEntityEvent;
import com.gmail.nossr50.events.fake.FakeEntityDamageEvent;
import com.gmail.nossr50.events.fake.FakeEntityTameEvent;
import com.gmail.nossr50.events.fake.FakePlayerAnimationEvent;
import com.gmail.nossr50.events.fake.FakePlayerFishEvent;

import org.bukkit.event.Event;

public class mcMMOIntegration
{
	/**
	 * instanceof also matches subclasses of these types and is false for a null event, so null
	 * returns false.
	 */
	public static boolean isMCMMOEvent(Event event)
	{
		if(event instanceof FakeBlockBreakEvent || event instanceof FakeBlockDamageEvent || event instanceof FakeBrewEvent 
				|| event instanceof FakeEntityDamageByEntityEvent || event instanceof FakeEntityDamageEvent 
				|| event instanceof FakeEntityTameEvent || event instanceof FakePlayerAnimationEvent
				|| event instanceof FakePlayerFishEvent) return true;
		return false;
	}
}
