package com.melrivik.abfanclub;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int in_left=0x7f040002;
        public static final int in_right=0x7f040003;
        public static final int out_left=0x7f040004;
        public static final int out_right=0x7f040005;
    };
    public static final class array {
        public static final int dificuldade=0x7f080000;
    };
    public static final class attr {
    };
    public static final class color {
        public static final int actionbar_text=0x7f050001;
        public static final int blue_qcon=0x7f050003;
        public static final int branco=0x7f050008;
        public static final int dark_blue=0x7f050007;
        public static final int dark_grey=0x7f050004;
        public static final int light_grey=0x7f050005;
        public static final int title_separator=0x7f050000;
        public static final int transparent=0x7f050002;
        public static final int vermelho=0x7f050006;
    };
    public static final class dimen {
        public static final int actionbar_height=0x7f060004;
        public static final int text_size_extralarge=0x7f060003;
        public static final int text_size_large=0x7f060002;
        public static final int text_size_medium=0x7f060001;
        public static final int text_size_small=0x7f060000;
    };
    public static final class drawable {
        public static final int actionbar_favorito=0x7f020000;
        public static final int actionbar_favorito_hover=0x7f020001;
        public static final int actionbar_favorito_xml=0x7f020002;
        public static final int actionbar_salvar=0x7f020003;
        public static final int actionbar_salvar_hover=0x7f020004;
        public static final int actionbar_salvar_xml=0x7f020005;
        public static final int actionbar_voltar=0x7f020006;
        public static final int actionbar_voltar_hover=0x7f020007;
        public static final int actionbar_voltar_xml=0x7f020008;
        public static final int angrybirds=0x7f020009;
        public static final int borda=0x7f02000a;
        public static final int botaosethover=0x7f02000b;
        public static final int button_bar_camera=0x7f02000c;
        public static final int button_bar_camera_hover=0x7f02000d;
        public static final int button_bar_camera_xml=0x7f02000e;
        public static final int button_bar_novanota=0x7f02000f;
        public static final int button_bar_perfil=0x7f020010;
        public static final int button_bar_post=0x7f020011;
        public static final int button_bar_post_hover=0x7f020012;
        public static final int button_bar_post_xml=0x7f020013;
        public static final int button_bar_preview=0x7f020014;
        public static final int button_bar_preview_hover=0x7f020015;
        public static final int button_bar_preview_xml=0x7f020016;
        public static final int button_bar_proximo=0x7f020017;
        public static final int button_bar_proximo_hover=0x7f020018;
        public static final int button_bar_proximo_xml=0x7f020019;
        public static final int button_bar_sair=0x7f02001a;
        public static final int button_bar_save=0x7f02001b;
        public static final int button_bar_save_hover=0x7f02001c;
        public static final int button_bar_save_xml=0x7f02001d;
        public static final int button_bar_share=0x7f02001e;
        public static final int button_bar_share_hover=0x7f02001f;
        public static final int button_bar_share_xml=0x7f020020;
        public static final int button_bar_sinc=0x7f020021;
        public static final int button_bar_sinc_hover=0x7f020022;
        public static final int button_bar_sinc_xml=0x7f020023;
        public static final int button_bar_voltar=0x7f020024;
        public static final int button_bar_voltar_hover=0x7f020025;
        public static final int button_bar_voltar_xml=0x7f020026;
        public static final int button_choose=0x7f020027;
        public static final int button_dialog_fechar=0x7f020028;
        public static final int button_gallery=0x7f020029;
        public static final int button_montagem_exit=0x7f02002a;
        public static final int button_montagem_postar=0x7f02002b;
        public static final int button_montagem_salvar=0x7f02002c;
        public static final int button_montagem_share=0x7f02002d;
        public static final int button_novanota=0x7f02002e;
        public static final int button_novanota_hover=0x7f02002f;
        public static final int button_ok=0x7f020030;
        public static final int button_ok_hover=0x7f020031;
        public static final int button_ok_xml=0x7f020032;
        public static final int button_perfil=0x7f020033;
        public static final int button_perfil_hover=0x7f020034;
        public static final int button_playagain=0x7f020035;
        public static final int button_postarfoto=0x7f020036;
        public static final int chat=0x7f020037;
        public static final int compartilhar=0x7f020038;
        public static final int continuacao=0x7f020039;
        public static final int coracao=0x7f02003a;
        public static final int dash_desenhar=0x7f02003b;
        public static final int dash_desenhar_button=0x7f02003c;
        public static final int dash_desenhar_hover=0x7f02003d;
        public static final int dash_editor=0x7f02003e;
        public static final int dash_editor_button=0x7f02003f;
        public static final int dash_editor_hover=0x7f020040;
        public static final int dash_fanarea=0x7f020041;
        public static final int dash_fanarea_button=0x7f020042;
        public static final int dash_fanarea_hover=0x7f020043;
        public static final int dash_foto=0x7f020044;
        public static final int dash_foto_button=0x7f020045;
        public static final int dash_foto_hover=0x7f020046;
        public static final int dash_historia=0x7f020047;
        public static final int dash_maisapp=0x7f020048;
        public static final int dash_perfil=0x7f020049;
        public static final int dash_perfil_button=0x7f02004a;
        public static final int dash_perfil_hover=0x7f02004b;
        public static final int dash_puzzle=0x7f02004c;
        public static final int dash_rate=0x7f02004d;
        public static final int dash_rate_button=0x7f02004e;
        public static final int dash_rate_hover=0x7f02004f;
        public static final int dash_suport=0x7f020050;
        public static final int dash_suport_button=0x7f020051;
        public static final int dash_suport_hover=0x7f020052;
        public static final int dash_tictactoe=0x7f020053;
        public static final int dash_wallpaper=0x7f020054;
        public static final int dash_wallpaper_button=0x7f020055;
        public static final int dash_wallpaper_hover=0x7f020056;
        public static final int desenho_pincel=0x7f020057;
        public static final int desenho_porco=0x7f020058;
        public static final int edittext_rounded=0x7f020059;
        public static final int enviar=0x7f02005a;
        public static final int enviar_button=0x7f02005b;
        public static final int enviar_button_dois=0x7f02005c;
        public static final int enviar_dois=0x7f02005d;
        public static final int enviar_hover=0x7f02005e;
        public static final int enviar_hover_dois=0x7f02005f;
        public static final int exit=0x7f020060;
        public static final int flip_button=0x7f020061;
        public static final int fundo=0x7f020062;
        public static final int fundo_actionbar=0x7f020063;
        public static final int fundo_desenhar=0x7f020064;
        public static final int fundo_desenho=0x7f020065;
        public static final int fundo_dialog_menu=0x7f020066;
        public static final int fundo_edittext_chat=0x7f020067;
        public static final int fundo_foto=0x7f020068;
        public static final int fundo_games=0x7f020069;
        public static final int fundo_historia=0x7f02006a;
        public static final int fundo_postar=0x7f02006b;
        public static final int hello=0x7f02006c;
        public static final int hello2=0x7f02006d;
        public static final int icon=0x7f02006e;
        public static final int image_button=0x7f02006f;
        public static final int loading=0x7f020070;
        public static final int logo=0x7f020071;
        public static final int logo_piggies=0x7f020072;
        public static final int montagem_addimagem=0x7f020073;
        public static final int montagem_amarelo=0x7f020074;
        public static final int montagem_amarelo2=0x7f020075;
        public static final int montagem_azul=0x7f020076;
        public static final int montagem_azul2=0x7f020077;
        public static final int montagem_branco=0x7f020078;
        public static final int montagem_branco2=0x7f020079;
        public static final int montagem_coracao=0x7f02007a;
        public static final int montagem_dialog=0x7f02007b;
        public static final int montagem_dialog2=0x7f02007c;
        public static final int montagem_eagle=0x7f02007d;
        public static final int montagem_eagle2=0x7f02007e;
        public static final int montagem_fantasma=0x7f02007f;
        public static final int montagem_grey=0x7f020080;
        public static final int montagem_logo=0x7f020081;
        public static final int montagem_orange=0x7f020082;
        public static final int montagem_outros=0x7f020083;
        public static final int montagem_outros2=0x7f020084;
        public static final int montagem_outros3=0x7f020085;
        public static final int montagem_outros4=0x7f020086;
        public static final int montagem_porco=0x7f020087;
        public static final int montagem_porco2=0x7f020088;
        public static final int montagem_porco3=0x7f020089;
        public static final int montagem_porco4=0x7f02008a;
        public static final int montagem_porco5=0x7f02008b;
        public static final int montagem_porco6=0x7f02008c;
        public static final int montagem_porco7=0x7f02008d;
        public static final int montagem_porco8=0x7f02008e;
        public static final int montagem_porco9=0x7f02008f;
        public static final int montagem_preto=0x7f020090;
        public static final int montagem_preto2=0x7f020091;
        public static final int montagem_red=0x7f020092;
        public static final int montagem_red2=0x7f020093;
        public static final int montagem_red3=0x7f020094;
        public static final int montagem_red4=0x7f020095;
        public static final int montagem_red5=0x7f020096;
        public static final int montagem_redoculos=0x7f020097;
        public static final int montagem_space1=0x7f020098;
        public static final int montagem_space2=0x7f020099;
        public static final int montagem_space3=0x7f02009a;
        public static final int montagem_space4=0x7f02009b;
        public static final int montagem_space5=0x7f02009c;
        public static final int montagem_space6=0x7f02009d;
        public static final int montagem_space7=0x7f02009e;
        public static final int montagem_space8=0x7f02009f;
        public static final int montagem_text=0x7f0200a0;
        public static final int montagem_todos=0x7f0200a1;
        public static final int montagem_todos2=0x7f0200a2;
        public static final int montagem_todos3=0x7f0200a3;
        public static final int next=0x7f0200a4;
        public static final int next_button=0x7f0200a5;
        public static final int next_hover=0x7f0200a6;
        public static final int pajarito1=0x7f0200a7;
        public static final int pajarito2=0x7f0200a8;
        public static final int pajarito3=0x7f0200a9;
        public static final int pajarito4=0x7f0200aa;
        public static final int pajarito5=0x7f0200ab;
        public static final int pajarito6=0x7f0200ac;
        public static final int pajarito7=0x7f0200ad;
        public static final int pajarito8=0x7f0200ae;
        public static final int passaro1=0x7f0200af;
        public static final int passaro2=0x7f0200b0;
        public static final int passaro3=0x7f0200b1;
        public static final int passaro4=0x7f0200b2;
        public static final int passaro5=0x7f0200b3;
        public static final int passaro6=0x7f0200b4;
        public static final int passaro7=0x7f0200b5;
        public static final int passaro8=0x7f0200b6;
        public static final int passaro9=0x7f0200b7;
        public static final int postarfoto=0x7f0200b8;
        public static final int postarfoto_hover=0x7f0200b9;
        public static final int previous=0x7f0200ba;
        public static final int previous_button=0x7f0200bb;
        public static final int previous_hover=0x7f0200bc;
        public static final int separador=0x7f0200bd;
        public static final int setabaixo=0x7f0200be;
        public static final int setacima=0x7f0200bf;
        public static final int setwall=0x7f0200c0;
        public static final int sound=0x7f0200c1;
        public static final int vizualizacao=0x7f0200c2;
        public static final int w1=0x7f0200c3;
        public static final int w10=0x7f0200c4;
        public static final int w100=0x7f0200c5;
        public static final int w101=0x7f0200c6;
        public static final int w102=0x7f0200c7;
        public static final int w103=0x7f0200c8;
        public static final int w11=0x7f0200c9;
        public static final int w12=0x7f0200ca;
        public static final int w13=0x7f0200cb;
        public static final int w14=0x7f0200cc;
        public static final int w15=0x7f0200cd;
        public static final int w16=0x7f0200ce;
        public static final int w17=0x7f0200cf;
        public static final int w18=0x7f0200d0;
        public static final int w19=0x7f0200d1;
        public static final int w2=0x7f0200d2;
        public static final int w20=0x7f0200d3;
        public static final int w21=0x7f0200d4;
        public static final int w22=0x7f0200d5;
        public static final int w23=0x7f0200d6;
        public static final int w24=0x7f0200d7;
        public static final int w25=0x7f0200d8;
        public static final int w26=0x7f0200d9;
        public static final int w27=0x7f0200da;
        public static final int w28=0x7f0200db;
        public static final int w29=0x7f0200dc;
        public static final int w3=0x7f0200dd;
        public static final int w30=0x7f0200de;
        public static final int w31=0x7f0200df;
        public static final int w32=0x7f0200e0;
        public static final int w33=0x7f0200e1;
        public static final int w34=0x7f0200e2;
        public static final int w35=0x7f0200e3;
        public static final int w36=0x7f0200e4;
        public static final int w37=0x7f0200e5;
        public static final int w38=0x7f0200e6;
        public static final int w39=0x7f0200e7;
        public static final int w4=0x7f0200e8;
        public static final int w40=0x7f0200e9;
        public static final int w41=0x7f0200ea;
        public static final int w42=0x7f0200eb;
        public static final int w43=0x7f0200ec;
        public static final int w44=0x7f0200ed;
        public static final int w45=0x7f0200ee;
        public static final int w46=0x7f0200ef;
        public static final int w47=0x7f0200f0;
        public static final int w48=0x7f0200f1;
        public static final int w49=0x7f0200f2;
        public static final int w5=0x7f0200f3;
        public static final int w50=0x7f0200f4;
        public static final int w51=0x7f0200f5;
        public static final int w52=0x7f0200f6;
        public static final int w53=0x7f0200f7;
        public static final int w54=0x7f0200f8;
        public static final int w55=0x7f0200f9;
        public static final int w56=0x7f0200fa;
        public static final int w57=0x7f0200fb;
        public static final int w58=0x7f0200fc;
        public static final int w59=0x7f0200fd;
        public static final int w6=0x7f0200fe;
        public static final int w60=0x7f0200ff;
        public static final int w61=0x7f020100;
        public static final int w62=0x7f020101;
        public static final int w63=0x7f020102;
        public static final int w64=0x7f020103;
        public static final int w65=0x7f020104;
        public static final int w66=0x7f020105;
        public static final int w67=0x7f020106;
        public static final int w68=0x7f020107;
        public static final int w69=0x7f020108;
        public static final int w7=0x7f020109;
        public static final int w70=0x7f02010a;
        public static final int w71=0x7f02010b;
        public static final int w72=0x7f02010c;
        public static final int w73=0x7f02010d;
        public static final int w74=0x7f02010e;
        public static final int w75=0x7f02010f;
        public static final int w76=0x7f020110;
        public static final int w77=0x7f020111;
        public static final int w78=0x7f020112;
        public static final int w79=0x7f020113;
        public static final int w8=0x7f020114;
        public static final int w80=0x7f020115;
        public static final int w81=0x7f020116;
        public static final int w82=0x7f020117;
        public static final int w83=0x7f020118;
        public static final int w84=0x7f020119;
        public static final int w85=0x7f02011a;
        public static final int w86=0x7f02011b;
        public static final int w87=0x7f02011c;
        public static final int w88=0x7f02011d;
        public static final int w89=0x7f02011e;
        public static final int w9=0x7f02011f;
        public static final int w90=0x7f020120;
        public static final int w91=0x7f020121;
        public static final int w92=0x7f020122;
        public static final int w93=0x7f020123;
        public static final int w94=0x7f020124;
        public static final int w95=0x7f020125;
        public static final int w96=0x7f020126;
        public static final int w97=0x7f020127;
        public static final int w98=0x7f020128;
        public static final int w99=0x7f020129;
    };
    public static final class id {
        public static final int Button00=0x7f0a0071;
        public static final int Button01=0x7f0a0072;
        public static final int Button02=0x7f0a0073;
        public static final int Button03=0x7f0a0074;
        public static final int Button04=0x7f0a0075;
        public static final int Button05=0x7f0a0076;
        public static final int Button06=0x7f0a0077;
        public static final int Button07=0x7f0a0078;
        public static final int Button08=0x7f0a0079;
        public static final int Game=0x7f0a006a;
        public static final int GameField=0x7f0a0070;
        public static final int ImageView01=0x7f0a0026;
        public static final int ImageView02=0x7f0a007b;
        public static final int LinearLayout01=0x7f0a001f;
        public static final int LinearLayout02=0x7f0a0011;
        public static final int LinearLayout03=0x7f0a0021;
        public static final int LinearLayout04=0x7f0a0037;
        public static final int LinearLayout05=0x7f0a0025;
        public static final int LinearLayout1=0x7f0a0085;
        public static final int RelativeLayout1=0x7f0a000f;
        public static final int ScrollView01=0x7f0a001d;
        public static final int Text=0x7f0a006c;
        public static final int TextView01=0x7f0a0020;
        public static final int TextView02=0x7f0a0008;
        public static final int TextView03=0x7f0a0022;
        public static final int TextView04=0x7f0a0051;
        public static final int TextView05=0x7f0a004e;
        public static final int action_bar=0x7f0a0010;
        public static final int actionbar_home=0x7f0a0012;
        public static final int adView=0x7f0a0029;
        public static final int addimagem=0x7f0a003d;
        public static final int anterior=0x7f0a0080;
        public static final int black=0x7f0a0042;
        public static final int blue=0x7f0a0047;
        public static final int button_desenhar=0x7f0a002f;
        public static final int button_editor=0x7f0a002b;
        public static final int button_enviar=0x7f0a0093;
        public static final int button_fechar=0x7f0a005b;
        public static final int button_menu=0x7f0a0064;
        public static final int button_ok=0x7f0a0053;
        public static final int button_playagain=0x7f0a0059;
        public static final int button_preview=0x7f0a003a;
        public static final int button_rate=0x7f0a0066;
        public static final int button_sair=0x7f0a005a;
        public static final int button_share=0x7f0a0065;
        public static final int button_sinc=0x7f0a0015;
        public static final int cinza=0x7f0a004b;
        public static final int close=0x7f0a005f;
        public static final int compartilhar=0x7f0a0027;
        public static final int content=0x7f0a003e;
        public static final int continuacao=0x7f0a007c;
        public static final int cores_layout=0x7f0a0041;
        public static final int cyan=0x7f0a0060;
        public static final int dash_maisapps=0x7f0a0030;
        public static final int descricao=0x7f0a0088;
        public static final int detalhes=0x7f0a007f;
        public static final int dialogmenu=0x7f0a0054;
        public static final int drawingSurface=0x7f0a0036;
        public static final int enviar=0x7f0a0019;
        public static final int enviar_dois=0x7f0a008e;
        public static final int enviar_rapido_layout=0x7f0a0017;
        public static final int favorito=0x7f0a0024;
        public static final int flip=0x7f0a0050;
        public static final int foto=0x7f0a0069;
        public static final int foto_app=0x7f0a0087;
        public static final int foto_perfil=0x7f0a0089;
        public static final int foto_sala=0x7f0a0095;
        public static final int fotografar=0x7f0a0061;
        public static final int gallery=0x7f0a003f;
        public static final int go=0x7f0a000e;
        public static final int green=0x7f0a0048;
        public static final int grey=0x7f0a0052;
        public static final int gridview=0x7f0a0096;
        public static final int handle=0x7f0a003c;
        public static final int hello=0x7f0a0006;
        public static final int hello_layout=0x7f0a0005;
        public static final int historia=0x7f0a0028;
        public static final int home_btn_get=0x7f0a0032;
        public static final int home_btn_mural=0x7f0a002c;
        public static final int home_btn_support=0x7f0a0031;
        public static final int imageView1=0x7f0a0014;
        public static final int imageView2=0x7f0a0083;
        public static final int imagem=0x7f0a0090;
        public static final int imagem_bird=0x7f0a0040;
        public static final int layoutCores=0x7f0a0062;
        public static final int layoutMain=0x7f0a007d;
        public static final int layoutMontagem=0x7f0a0033;
        public static final int layoutPrincipal=0x7f0a008c;
        public static final int layout_principal=0x7f0a0035;
        public static final int linearLayout1=0x7f0a0003;
        public static final int linearLayout2=0x7f0a0002;
        public static final int linearLayout3=0x7f0a000d;
        public static final int linearLayout4=0x7f0a000b;
        public static final int linearLayout5=0x7f0a001e;
        public static final int linearLayout6=0x7f0a001b;
        public static final int linearLayout7=0x7f0a0001;
        public static final int linearLayout9=0x7f0a000c;
        public static final int listview=0x7f0a0016;
        public static final int logo=0x7f0a0097;
        public static final int logo_principal=0x7f0a001a;
        public static final int logoinspiration=0x7f0a0004;
        public static final int magenta=0x7f0a0049;
        public static final int mensagem=0x7f0a0023;
        public static final int menu=0x7f0a006b;
        public static final int movimentosText=0x7f0a006d;
        public static final int muralfotos=0x7f0a002d;
        public static final int name_layout=0x7f0a0007;
        public static final int next=0x7f0a0098;
        public static final int nome=0x7f0a0009;
        public static final int novahistoria=0x7f0a007e;
        public static final int objetivo=0x7f0a0056;
        public static final int objetivoLayout=0x7f0a0055;
        public static final int passaro=0x7f0a0091;
        public static final int passaro_layout=0x7f0a000a;
        public static final int perfil=0x7f0a0086;
        public static final int popular=0x7f0a0084;
        public static final int post=0x7f0a005e;
        public static final int postarLayout=0x7f0a0058;
        public static final int postarfoto=0x7f0a0092;
        public static final int preview=0x7f0a004d;
        public static final int preview_layout=0x7f0a0063;
        public static final int proximo=0x7f0a0081;
        public static final int puzzle=0x7f0a002e;
        public static final int recordText=0x7f0a006e;
        public static final int red=0x7f0a0045;
        public static final int redoBtn=0x7f0a0039;
        public static final int resultado=0x7f0a0057;
        public static final int rotate=0x7f0a004f;
        public static final int salvar=0x7f0a0067;
        public static final int salvarsd=0x7f0a005c;
        public static final int saveBtn=0x7f0a003b;
        public static final int scrollView1=0x7f0a0000;
        public static final int set=0x7f0a0068;
        public static final int share=0x7f0a005d;
        public static final int size=0x7f0a004c;
        public static final int spinner=0x7f0a006f;
        public static final int textView1=0x7f0a0082;
        public static final int text_mensagem=0x7f0a008a;
        public static final int text_nome=0x7f0a008b;
        public static final int texto=0x7f0a0018;
        public static final int textoIntro=0x7f0a001c;
        public static final int texto_enviar_dois=0x7f0a008f;
        public static final int titulo=0x7f0a0013;
        public static final int titulo_historia=0x7f0a0094;
        public static final int ultimaMontagem=0x7f0a0034;
        public static final int undoBtn=0x7f0a0038;
        public static final int verde_porco=0x7f0a004a;
        public static final int vizualizacao=0x7f0a007a;
        public static final int voltar=0x7f0a008d;
        public static final int wallpaper=0x7f0a002a;
        public static final int white=0x7f0a0043;
        public static final int yellow=0x7f0a0044;
        public static final int yellow2=0x7f0a0046;
    };
    public static final class layout {
        public static final int bemvindo=0x7f030000;
        public static final int chat=0x7f030001;
        public static final int contato=0x7f030002;
        public static final int continuarhistoria=0x7f030003;
        public static final int continuarhistoria_item=0x7f030004;
        public static final int dashboard=0x7f030005;
        public static final int desenhar_bird=0x7f030006;
        public static final int dialogbird=0x7f030007;
        public static final int dialogbirdaddimagem=0x7f030008;
        public static final int dialoggame=0x7f030009;
        public static final int dialogmontagemclose=0x7f03000a;
        public static final int dialogmontagemtext=0x7f03000b;
        public static final int dialogphotofrom=0x7f03000c;
        public static final int dialogpreviewdesenho=0x7f03000d;
        public static final int dialogshare=0x7f03000e;
        public static final int fotoampliada=0x7f03000f;
        public static final int game=0x7f030010;
        public static final int historia_item=0x7f030011;
        public static final int listarhistorias=0x7f030012;
        public static final int listarsalas=0x7f030013;
        public static final int maisapps=0x7f030014;
        public static final int maisapps_item=0x7f030015;
        public static final int mensagem_item=0x7f030016;
        public static final int montagemfoto=0x7f030017;
        public static final int mural=0x7f030018;
        public static final int muralfoto_item=0x7f030019;
        public static final int muralfotolista=0x7f03001a;
        public static final int novahistoria=0x7f03001b;
        public static final int perfil=0x7f03001c;
        public static final int sala_item=0x7f03001d;
        public static final int wallpaper=0x7f03001e;
        public static final int wallpaperampliado=0x7f03001f;
    };
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    };
    public static final class style {
        public static final int CustomDialogTheme=0x7f090002;
        public static final int CustomDialogTheme2=0x7f090003;
        public static final int HomeButton=0x7f090000;
        public static final int Scroller=0x7f090005;
        public static final int SplashScreen=0x7f090004;
        public static final int TextShadow=0x7f090001;
    };
    public static final class styleable {
        /** Attrs that can be used with a ProgressBar.
	   These should be used with Context.obtainStyledAttributes().
	   <p>
	   Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link #ProgressBar_android_max android:max}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_maxHeight android:maxHeight}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_maxWidth android:maxWidth}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_minHeight android:minHeight}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_minWidth android:minWidth}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_progress android:progress}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_progressDrawable android:progressDrawable}</code></td><td></td></tr>
	   <tr><td><code>{@link #ProgressBar_android_secondaryProgress android:secondaryProgress}</code></td><td></td></tr>
	   </table>
	   @see #ProgressBar_android_max
	   @see #ProgressBar_android_maxHeight
	   @see #ProgressBar_android_maxWidth
	   @see #ProgressBar_android_minHeight
	   @see #ProgressBar_android_minWidth
	   @see #ProgressBar_android_progress
	   @see #ProgressBar_android_progressDrawable
	   @see #ProgressBar_android_secondaryProgress
	*/
        public static final int[] ProgressBar = {
            0x0101011f, 0x01010120, 0x01010136, 0x01010137,
            0x01010138, 0x0101013c, 0x0101013f, 0x01010140
        };
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#max}
	   attribute's value can be found in the {@link #ProgressBar} array.

	   @attr name android:max
	  */
        public static final int ProgressBar_android_max = 2;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#maxHeight}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:maxHeight
	  */
        public static final int ProgressBar_android_maxHeight = 1;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#maxWidth}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:maxWidth
	  */
        public static final int ProgressBar_android_maxWidth = 0;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#minHeight}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:minHeight
	  */
        public static final int ProgressBar_android_minHeight = 7;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#minWidth}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:minWidth
	  */
        public static final int ProgressBar_android_minWidth = 6;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#progress}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:progress
	  */
        public static final int ProgressBar_android_progress = 3;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#progressDrawable}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:progressDrawable
	  */
        public static final int ProgressBar_android_progressDrawable = 5;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#secondaryProgress}
	   attribute's value can be found in the {@link #ProgressBar} array.
	   
	   @attr name android:secondaryProgress
	  */
        public static final int ProgressBar_android_secondaryProgress = 4;
        /** Attrs that can be used with a SeekBar.
	   These should be used with Context.obtainStyledAttributes().
	   <p>
	   Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link #SeekBar_android_thumb android:thumb}</code></td><td></td></tr>
	   <tr><td><code>{@link #SeekBar_android_thumbOffset android:thumbOffset}</code></td><td></td></tr>
	   </table>
	   @see #SeekBar_android_thumb
	   @see #SeekBar_android_thumbOffset
	*/
        public static final int[] SeekBar = {
            0x01010142, 0x01010143
        };
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#thumb}
	   attribute's value can be found in the {@link #SeekBar} array.

	   @attr name android:thumb
	  */
        public static final int SeekBar_android_thumb = 0;
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#thumbOffset}
	   attribute's value can be found in the {@link #SeekBar} array.
	   
	   @attr name android:thumbOffset
	  */
        public static final int SeekBar_android_thumbOffset = 1;
        /** Attrs that should be used by a theme.
	   These should be used with Context.obtainStyledAttributes().
	   <p>
	   Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link #Theme_android_disabledAlpha android:disabledAlpha}</code></td><td></td></tr>
	   </table>
	   @see #Theme_android_disabledAlpha
	*/
        public static final int[] Theme = {
            0x01010033
        };
        /**
	   <p>This symbol is the offset where the {@link android.R.attr#disabledAlpha}
	   attribute's value can be found in the {@link #Theme} array.

	   @attr name android:disabledAlpha
	  */
        public static final int Theme_android_disabledAlpha = 0;
    };
}
