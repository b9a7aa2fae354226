/*
 * Builds ViewModels for ViewModelProvider from a table filled once per factory. getInstance
 * creates one process-wide factory with double-checked locking and keeps the Application from the
 * first call. The constructor maps each ViewModel class to a lambda that constructs it with fresh
 * repository objects. create looks up the exact requested class and runs its lambda, so every call
 * yields a new ViewModel and new repositories. clear empties the table and drops the singleton, so
 * the next getInstance rebuilds everything.
 */
package com.normevex.vocoo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.normevex.vocoo.http.account.AccountRepository;
import com.normevex.vocoo.http.activitycenter.ActivityCenterRepository;
import com.normevex.vocoo.http.basic.BasicRepository;
import com.normevex.vocoo.http.chatroom.HomeRepository;
import com.normevex.vocoo.http.chatroom.RoomRepository;
import com.normevex.vocoo.http.community.CommunityRepository;
import com.normevex.vocoo.http.dailyLottery.DailyLotteryRepository;
import com.normevex.vocoo.http.game.GameRepository;
import com.normevex.vocoo.http.gift.ComboRepository;
import com.normevex.vocoo.http.gift.GiftRepository;
import com.normevex.vocoo.http.guild.GuildRepository;
import com.normevex.vocoo.http.luckBag.LuckBagRepository;
import com.normevex.vocoo.http.message.PendingRepository;
import com.normevex.vocoo.http.rank.RankRepository;
import com.normevex.vocoo.http.relationship.RelationshipRepository;
import com.normevex.vocoo.http.rocket.RocketRepository;
import com.normevex.vocoo.http.task.TaskRepository;
import com.normevex.vocoo.ui.chatroom.micManage.MicSeatsViewModel;
import com.normevex.vocoo.ui.chatroom.share.ShareUserViewModel;
import com.normevex.vocoo.ui.vip.VipViewModel;
import com.normevex.vocoo.viewmodel.activitycenter.ActivityCenterViewModel;
import com.normevex.vocoo.viewmodel.bag.BagViewModel;
import com.normevex.vocoo.viewmodel.banner.BannerViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomDecorViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomLevelViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomLockLogViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomSettingViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel;
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomVisitorLogViewModel;
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel;
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel;
import com.normevex.vocoo.viewmodel.chatroom.RoomEmojiViewModel;
import com.normevex.vocoo.viewmodel.community.CommunityViewModel;
import com.normevex.vocoo.viewmodel.dailyLottery.DailyLotteryViewModel;
import com.normevex.vocoo.viewmodel.gift.GiftComboViewModel;
import com.normevex.vocoo.viewmodel.gift.GiftViewModel;
import com.normevex.vocoo.viewmodel.guild.GuildViewModel;
import com.normevex.vocoo.viewmodel.home.HomeViewModel;
import com.normevex.vocoo.viewmodel.im.ImViewModel;
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode;
import com.normevex.vocoo.viewmodel.message.ConversationViewModel;
import com.normevex.vocoo.viewmodel.message.MessageImageViewModel;
import com.normevex.vocoo.viewmodel.message.MessageViewModel;
import com.normevex.vocoo.viewmodel.message.PendingViewModel;
import com.normevex.vocoo.viewmodel.premium.PemiumViewModel;
import com.normevex.vocoo.viewmodel.rank.RankViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipDetailViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipInvitableUsersViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipRequestsViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipSlotsViewModel;
import com.normevex.vocoo.viewmodel.relationship.RelationshipViewModel;
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel;
import com.normevex.vocoo.viewmodel.setting.SettingViewModel;
import com.normevex.vocoo.viewmodel.task.TaskViewModel;
import com.normevex.vocoo.viewmodel.test.TestViewModel;
import com.normevex.vocoo.viewmodel.user.NewUserViewModel;
import com.normevex.vocoo.viewmodel.user.UserViewModel;
import com.normevex.vocoo.viewmodel.voicecall.VoiceCallViewModel;
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel;
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel;

import annotations.FloatyAction;

import java.util.HashMap;
import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {
    /**
     * volatile, so a thread that sees a non-null reference also sees the creators map fully filled
     * by the constructor.
     */
    private static volatile ViewModelFactory instance;
    /**
     * Keyed by the concrete ViewModel class. It is a plain HashMap without locking, written only
     * by the constructor and by clear.
     */
    private final Map<Class<?>, Provider<?>> creators = new HashMap<>();

    /**
     * A deferred builder: each entry stays unevaluated until create asks for its class. Method
     * references such as BagViewModel::new need a no-argument constructor.
     */
    private interface Provider<T> {
        T get();
    }

    /**
     * The app argument is used only when the factory is first built; later calls return the
     * existing factory and ignore it. The second null check inside the lock stops two threads that
     * both passed the first check from each building a factory.
     */
    public static ViewModelFactory getInstance(Application app) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(app);
                }
            }
        }
        return instance;
    }

    /**
     * Registers every supported class. The lambdas capture app, but only ChatRoomViewModel
     * receives it. No ViewModel is constructed here; each one is built when create is called.
     */
    @FloatyAction
    private ViewModelFactory(Application app) {
        // test
        creators.put(TestViewModel.class, () -> new TestViewModel(new BasicRepository(), new AccountRepository(), new RoomRepository()));
        creators.put(UserViewModel.class, () -> new UserViewModel(new BasicRepository(), new AccountRepository()));
        creators.put(CommunityViewModel.class, () -> new CommunityViewModel(new BasicRepository(), new CommunityRepository()));
        // The only entry that passes the Application, together with four separate repositories.
        creators.put(ChatRoomViewModel.class, () -> new ChatRoomViewModel(app, new BasicRepository(), new RoomRepository(), new GameRepository(), new GiftRepository()));
        creators.put(ChatRoomDecorViewModel.class, () -> new ChatRoomDecorViewModel(new RoomRepository()));
        creators.put(ChatRoomLevelViewModel.class, () -> new ChatRoomLevelViewModel(new RoomRepository()));
        creators.put(ChatRoomSettingViewModel.class, () -> new ChatRoomSettingViewModel(new RoomRepository()));
        creators.put(ChatRoomVisitorLogViewModel.class, () -> new ChatRoomVisitorLogViewModel(new RoomRepository()));
        creators.put(ChatRoomLockLogViewModel.class, () -> new ChatRoomLockLogViewModel(new RoomRepository()));
        creators.put(InvisibleInspectionViewModel.class, () -> new InvisibleInspectionViewModel(new RoomRepository()));
        creators.put(GiftComboViewModel.class, () -> new GiftComboViewModel(new ComboRepository()));
        creators.put(RocketChestViewModel.class, () -> new RocketChestViewModel(new RocketRepository()));
        // TestViewModel, UserViewModel and CommunityViewModel are put a second time. HashMap.put
        // replaces the earlier entry, and both entries build the same objects, so the outcome is
        // unchanged.
        creators.put(TestViewModel.class, () -> new TestViewModel(new BasicRepository(), new AccountRepository(), new RoomRepository()));
        creators.put(UserViewModel.class, () -> new UserViewModel(new BasicRepository(), new AccountRepository()));
        creators.put(CommunityViewModel.class, () -> new CommunityViewModel(new BasicRepository(), new CommunityRepository()));
        creators.put(ConversationViewModel.class, () -> new ConversationViewModel());
        creators.put(MessageViewModel.class, () -> new MessageViewModel());
        creators.put(PendingViewModel.class, () -> new PendingViewModel(new PendingRepository()));
        creators.put(GuildViewModel.class, () -> new GuildViewModel(new GuildRepository()));
        creators.put(SettingViewModel.class, () -> new SettingViewModel());
        creators.put(HomeViewModel.class, () -> new HomeViewModel(new HomeRepository()));
        creators.put(NewUserViewModel.class, () -> new NewUserViewModel(new BasicRepository(), new AccountRepository()));
        creators.put(WalletViewModel.class, () -> new WalletViewModel(new BasicRepository()));
        // These constructor references build their ViewModels with no repository argument.
        creators.put(RechargeViewModel.class, RechargeViewModel::new);
        creators.put(BagViewModel.class, BagViewModel::new);
        creators.put(GiftViewModel.class, () -> new GiftViewModel(new GiftRepository()));
        creators.put(RankViewModel.class, () -> new RankViewModel(new RankRepository()));
        creators.put(PemiumViewModel.class, PemiumViewModel::new);
        creators.put(BannerViewModel.class, BannerViewModel::new);
        creators.put(MicSeatsViewModel.class, MicSeatsViewModel::new);
        creators.put(RoomEmojiViewModel.class, RoomEmojiViewModel::new);
        creators.put(RoomOtherViewModel.class, () -> new RoomOtherViewModel(new BasicRepository()));
        creators.put(LuckBagViewMode.class, () -> new LuckBagViewMode(new LuckBagRepository()));
        creators.put(VipViewModel.class, VipViewModel::new);
        creators.put(MessageImageViewModel.class, MessageImageViewModel::new);
        creators.put(ShareUserViewModel.class, ShareUserViewModel::new);
        creators.put(ImViewModel.class, ImViewModel::new);
        creators.put(VoiceCallViewModel.class, VoiceCallViewModel::new);
        creators.put(TaskViewModel.class, () -> new TaskViewModel(new TaskRepository()));
        creators.put(DailyLotteryViewModel.class, () -> new DailyLotteryViewModel(new DailyLotteryRepository()));
        creators.put(ActivityCenterViewModel.class, () -> new ActivityCenterViewModel(new ActivityCenterRepository()));
        // Each relationship entry gets its own new RelationshipRepository per call; no repository
        // object is shared between ViewModels anywhere in this table.
        creators.put(RelationshipViewModel.class, () -> new RelationshipViewModel(new RelationshipRepository()));
        creators.put(RelationshipOwnerViewModel.class, () -> new RelationshipOwnerViewModel(new RelationshipRepository()));
        creators.put(RelationshipRequestsViewModel.class, () -> new RelationshipRequestsViewModel(new RelationshipRepository()));
        creators.put(RelationshipInvitableUsersViewModel.class, () -> new RelationshipInvitableUsersViewModel(new RelationshipRepository()));
        creators.put(RelationshipDetailViewModel.class, () -> new RelationshipDetailViewModel(new RelationshipRepository()));
        creators.put(RelationshipSlotsViewModel.class, () -> new RelationshipSlotsViewModel(new RelationshipRepository()));

    }

    /**
     * After this, a new getInstance call builds a fresh factory and table. A caller still holding
     * this old factory has an empty table, and its create throws for every class.
     */
    public void clear() {
        creators.clear();
        instance = null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Lookup is by exact class, so an unregistered subclass gets no provider even if its
        // parent class is registered.
        Provider<?> provider = creators.get(modelClass);
        if (provider == null) {
            // There is no fallback, so each new ViewModel class needs an entry in the constructor
            // before it can be requested.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass);
        }
        // The unchecked cast holds because each key's lambda constructs that very class.
        // ViewModelProvider calls create only when its store has no instance for the key, and the
        // store then keeps the new object.
        return (T) provider.get();
    }
}
